/*
 * Wraps a VoicePlayer so that a play request made while the player is busy is deferred instead of
 * overlapping: the busy player is told to stop, and the request is buffered as one pending task
 * with a due time. A 50 ms interval stream, observed on the Android main thread, calls processTask
 * on each tick, and that method starts the buffered data once its due time has passed. Only one
 * task is held at a time. After destroy, every public method just logs and returns.
 */
package com.obrozo.gradetest.module.record.voice;

import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.lib.log.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

//语音播放器
public class VoicePlayerWrapper {
    private final String tag = VoicePlayerWrapper.class.getSimpleName();

    /**
     * Null means destroyed, since isDestroyed tests only this field.
     */
    private VoicePlayer player;
    /**
     * Set from onSubscribe and disposed in destroy, which stops the ticks that drive processTask.
     */
    private Disposable disposable;

    //缓冲的任务
    private Task task;

    /**
     * The timer starts as soon as the wrapper is built, with its first tick 50 ms later, and runs
     * until destroy.
     */
    public VoicePlayerWrapper() {
        player = new VoicePlayer();
        Observable.interval(50, 50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()) // 所有调度都在主线程执行
                .subscribe(new io.reactivex.Observer<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        processTask();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                });
    }

    private boolean isDestroyed() {
        return(player == null);
    }

    //到期后执行缓冲的任务
    private void processTask() {
        if (task == null) {
            return;
        }
        long currentTime = System.currentTimeMillis() + 0;
        // The task runs on the first tick at or after dueTime, so playback can start up to about
        // one tick interval late.
        if (currentTime >= task.dueTime) {
            Logger.logInfo(StringUtil.format2("%s processTask: %s", tag, task.voiceData.toString()));
            VoiceData voiceData = task.voiceData;
            // The task must be cleared before startPlay, or startPlay would find a pending task,
            // only overwrite its data and return without playing.
            task = null;
            startPlay(voiceData);
        }
    }

    public void stopPlay() {
        if (isDestroyed()) {
            Logger.logInfo(StringUtil.format2("%s stopPlay：isDestroyed", tag));
            return;
        }

        // A pending task is dropped even when the player is already IDLE or STOPPING, so a
        // deferred play cannot start after a stop.
        task = null;
        if (player.getState() == VoicePlayerState.IDLE || player.getState() == VoicePlayerState.STOPPING) {
            Logger.logInfo(StringUtil.format2("%s stopPlay：IDLE or STOPPING, ignore", tag));
            return;
        }

        Logger.logInfo(StringUtil.format2("%s stopPlay：call core to stop", tag));
        player.stopPlay();
    }

    public void destroy() {
        if (isDestroyed()) {
            Logger.logInfo(StringUtil.format2("%s destroy: isDestroyed", tag));
            return;
        }

        Logger.logInfo(StringUtil.format2("%s destroy", tag));
        task = null;
        player.destroy();
        player = null;

        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public void startPlay(VoiceData voiceData) {
        if (isDestroyed()) {
            Logger.logInfo(StringUtil.format2("%s startPlay：isDestroyed", tag));
            return;
        }

        Logger.logInfo(StringUtil.format2("%s startPlay：voiceData=%s", tag, voiceData.toString()));
        // A newer request replaces only the buffered data and keeps the original dueTime, so
        // repeated calls do not push playback further back.
        if (task != null) {
            //替换缓存的任务
            Logger.logInfo(StringUtil.format2("%s startPlay：replace %s", tag, task.voiceData.toString()));
            task.voiceData = voiceData;
            return;
        }

        if (player.getState() == VoicePlayerState.IDLE) {
            Logger.logInfo(StringUtil.format2("%s startPlay： core idle, call core to start", tag));
            player.startPlay(voiceData);
            return;
        }

        //核心非空闲时先停止，延迟后再播放
        long dueTime = System.currentTimeMillis() + VoicePlayer.waitMillis + 1;
        // dueTime is one millisecond past VoicePlayer.waitMillis from now. For example, if
        // waitMillis were 300 and the time now 10000, dueTime would be 10301. Only STARTING and
        // PLAYING get a stop call, and any other non-idle state is left to finish stopping on its
        // own.
        if (player.getState() == VoicePlayerState.STARTING || player.getState() == VoicePlayerState.PLAYING) {
            Logger.logInfo(StringUtil.format2("%s startPlay： call core to stop and delay to %d", tag, dueTime));
            player.stopPlay();
        } else {
            //核心已经在停了
            Logger.logInfo(StringUtil.format2("%s startPlay： delay to %d", tag, dueTime));
        }

        task = new Task(voiceData, dueTime);
    }

    /**
     * Holds the buffered request: the data to play and the wall-clock millisecond at which
     * processTask may start it.
     */
    private static class Task {
        VoiceData voiceData;
        long dueTime;
        private Task(VoiceData voiceData, long dueTime) {
            this.voiceData = voiceData;
            this.dueTime = dueTime;
        }
    }

}
