/*
 * Plays one voice file at a time through a ZegoMediaPlayer and guards each phase with a timeout.
 * startPlay moves the state to STARTING, the SDK's start event leads to afterStart and PLAYING,
 * stopPlay moves to STOPPING, and the SDK's end or stop events return it to IDLE through afterEnd.
 * Each phase arms an RxJava timer stored in disposables under its state; a timer that fires while
 * the state still matches calls afterOverTime, which rebuilds the player via reset and tells the
 * voice's callback it is done. reset alternates playerIndex between 0 and 1 so events from a
 * discarded instance are filtered out.
 */
package com.obrozo.gradetest.module.record.voice;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.obrozo.gradetest.App;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.lib.log.Logger;
import com.zego.zegoavkit2.ZegoMediaPlayer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class VoicePlayer {
    private final String tag = VoicePlayer.class.getSimpleName();
    /**
     * The constructor's reset flips this before first use, so the first SDK instance actually runs
     * on index 0.
     */
    private int playerIndex = 1; //可以是 0 或 1
    private ZegoMediaPlayer mediaPlayer; //音频播放SDK
    /**
     * Holds at most one pending timeout per state; putting a new timer under a key without
     * disposing the old one would leave the old timer impossible to cancel.
     */
    private Map<VoicePlayerState, Disposable> disposables; //保存着timer中的定时器
    private int playerType;
    private long startTime; //记录什么时候开始播放这条语音，根据日志分析启动SDK需要多少时间
    private long stopTime; //记录什么时候停止播放这条语音，根据日志分析停止SDK需要多少时间
    /**
     * Together with overtimeMillis, the STARTING and STOPPING timers fire after 200 + 5000 = 5200
     * ms.
     */
    static long waitMillis = 200; //为SDK启动或者停止预留的时间
    private static long overtimeMillis = 5000; //额外等待多少毫秒算超时，超时会重置SDK
    /**
     * Voice currently owned by the player; afterEnd and destroy clear it, and the SDK handlers
     * ignore start, stop and end events while it is null or has an empty path.
     */
    private VoiceData voiceData;
    /**
     * Kept so reset can reapply it to each new SDK instance; it stays 0 until set, and reset then
     * skips it.
     */
    private long processInterval; //播放进度回调间隔
    private VoicePlayerState state; //记录当前的播放器状态

    VoicePlayer() {
        // Must exist before reset runs, since reset's destroy walks this map.
        disposables = new HashMap<>(3);

        reset();
    }

    /**
     * 设置音量
     * @param volumePercent  最大音量的百分比
     */
    private void applyVolume(int volumePercent){
        AudioManager audioManager = (AudioManager) App.instance.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Integer scaling of the music stream's maximum, e.g. a maximum of 15 at 90 percent
            // gives 1350 / 100 = 13.
            int newVolume = maxVolume*volumePercent/100;
            // A result below 1, such as a maximum of 1 at 90 percent giving 0, falls back to the
            // full maximum instead of muting.
            newVolume = newVolume >= 1 ? newVolume  : maxVolume;
            Logger.logInfo(StringUtil.format2("%s set volume=%d", tag, newVolume));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        }
    }

    /**
     * Runs when the SDK reports playback started: drops the start timer and any earlier playing
     * timer, marks PLAYING, and arms a playing timeout sized from the voice's length.
     */
    private void afterStart() {
        //取消STARTING和PLAYING的定时器
        cancelTimeout(VoicePlayerState.STARTING, "from afterStart", true);
        cancelTimeout(VoicePlayerState.PLAYING, "from afterStart", true);

        state = VoicePlayerState.PLAYING;

        // The SDK's duration replaces the caller's limit only when positive; otherwise the
        // VoiceData's own maxMillis is kept.
        long millis2 = mediaPlayer.getDuration();
        if (millis2 > 0) {
            voiceData.setMaxMillis(millis2); //以SDK给出的时长为准
        }

        // The playing timeout is maxMillis plus overtimeMillis, e.g. a 3000 ms voice times out
        // after 3000 + 5000 = 8000 ms.
        Logger.logInfo(StringUtil.format2("%s afterStart： maxMillis=%d", tag, voiceData.getMaxMillis()));

        //开启播放器定时器
        Observable.timer(voiceData.getMaxMillis() + overtimeMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseVoiceObserver() {
                    @Override
                    protected void onEvent() { //播放超时
                        Logger.logError(StringUtil.format2("%s playing overtime", tag));

                        // Disposes and removes its own entry first; the state check then stops a
                        // timer that outlived its phase from resetting a player that has moved on.
                        cancelTimeout(VoicePlayerState.PLAYING, "from playing overtime", true);

                        if (state == VoicePlayerState.PLAYING) {
                            afterOverTime("from playing overtime");
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.put(VoicePlayerState.PLAYING, d); //保存定时器，以便取消
                    }
                });
    }

    /**
     * A null mediaPlayer means destroy ran without a following reset; each SDK handler checks this
     * before anything else.
     */
    private boolean isDestroyed(){
        return mediaPlayer == null;
    }

    /**
     * 重置播放SDK，包括playerIndex，播放进度等
     */
    public void reset(){
        Logger.logInfo(StringUtil.format2("%s reset", tag));

        // destroy also drops voiceData and every timer, so a caller that still needs the voice's
        // callback must read it before calling reset.
        destroy();

        // Alternating lets the index checks in the handlers reject events still arriving from the
        // instance just torn down: first reset gives 0, the next 1, then 0 again.
        if (playerIndex == 1) {
            playerIndex = 0;
        } else {
            playerIndex = 1;
        }

        state = VoicePlayerState.IDLE;

        mediaPlayer = new ZegoMediaPlayer();
        mediaPlayer.init(0, playerIndex);
        // Reapplies the stored interval; a value of 0 or below is not sent to the new instance.
        setProcessInterval(processInterval);

        //设置回调函数
        mediaPlayer.setEventWithIndexCallback(new BaseVoicePlayerCallback3(playerIndex) {
            @Override
            public void onProgress(final long progress, final int playerIndex) {
                super.onProgress(progress, playerIndex);

                // Every override here opens with this guard pair: a destroyed player, or an index
                // that no longer matches the current instance, ends the event with only a log
                // line.
                if (isDestroyed()) {
                    Logger.logInfo(StringUtil.format2("%s onProgress: isDestroyed", tag));
                    return;
                }
                if (VoicePlayer.this.playerIndex != playerIndex) {
                    Logger.logError(StringUtil.format2("%s onProgress: lastPlayerIndex(%d)!=playerIndex(%d)", tag, VoicePlayer.this.playerIndex, playerIndex));
                    return;
                }

                if (voiceData != null && !TextUtils.isEmpty(voiceData.getPath())) {
                    long progress2 = progress / 1000;
                    long duration2 = voiceData.getMaxMillis() / 1000;
                    return;
                }

                Logger.logError(tag+" onProgress but voiceData == null || TextUtils.isEmpty(voiceData.getPath())");
            }

            @Override
            public void onLoaded(final int playerIndex) {
                super.onLoaded(playerIndex);

                if (isDestroyed()) {
                    Logger.logInfo(StringUtil.format2("%s onLoaded: isDestroyed", tag));
                    return;
                }
                if (VoicePlayer.this.playerIndex != playerIndex) {
                    Logger.logError(StringUtil.format2("%s onLoaded: lastPlayerIndex(%d)!=playerIndex(%d)", tag, VoicePlayer.this.playerIndex, playerIndex));
                    return;
                }

                if (voiceData != null && !TextUtils.isEmpty(voiceData.getPath())) {
                    long duration = mediaPlayer.getDuration() / 1000;
                    return;
                }

                Logger.logError(tag+" onLoaded but voiceData == null || TextUtils.isEmpty(voiceData.getPath())");
            }

            @Override
            protected void onStart(final int playerIndex) {
                if (isDestroyed()) {
                    Logger.logInfo(StringUtil.format2("%s onStart: isDestroyed", tag));
                    return;
                }
                if (VoicePlayer.this.playerIndex != playerIndex) {
                    Logger.logError(StringUtil.format2("%s onStart: lastPlayerIndex(%d)!=playerIndex(%d)", tag, VoicePlayer.this.playerIndex, playerIndex));
                    return;
                }
                // Only a held voice with a path leads to afterStart; startTime from startPlay
                // gives the start latency for the log.
                if (voiceData != null && !TextUtils.isEmpty(voiceData.getPath())) {
                    long durationMillis = System.currentTimeMillis() - startTime;
                    Logger.logInfo(StringUtil.format2("%s start play success cost %d", tag, durationMillis));

                    afterStart();

                    return;
                }

                Logger.logError(tag + " onStart but voiceData == null || TextUtils.isEmpty(voiceData.getPath())");
            }

            @Override
            protected void onStop(final int playerIndex) {
                if (isDestroyed()) {
                    Logger.logInfo(StringUtil.format2("%s onStop: isDestroyed", tag));
                    return;
                }
                if (VoicePlayer.this.playerIndex != playerIndex) {
                    Logger.logError(StringUtil.format2("%s onStop: lastPlayerIndex(%d)!=playerIndex(%d)", tag, VoicePlayer.this.playerIndex, playerIndex));
                    return;
                }
                // A stop that arrives after a newer voice was started belongs to the previous voice.
                if (state == VoicePlayerState.STARTING) {
                    Logger.logInfo(StringUtil.format2("%s onStop ignored: state=%s", tag, state.toString()));
                    return;
                }
                // Clears timers and voiceData through afterEnd but leaves the voice's callback
                // uncalled; stopTime from stopPlay gives the stop latency for the log.
                if (voiceData != null && !TextUtils.isEmpty(voiceData.getPath())) {
                    long duration3 = System.currentTimeMillis() - stopTime;
                    Logger.logInfo(StringUtil.format2("%s stop play normal cost %d", tag, duration3));
                    state = VoicePlayerState.IDLE;

                    afterEnd(false); //停止时不需要通知外界

                    return;
                }

                Logger.logError(tag + " onStop but voiceData == null || TextUtils.isEmpty(voiceData.getPath())");
            }

            @Override
            protected void onEnd(final int playerIndex) {
                if (isDestroyed()) {
                    Logger.logInfo(StringUtil.format2("%s onEnd: isDestroyed", tag));
                    return;
                }
                if (VoicePlayer.this.playerIndex != playerIndex) {
                    Logger.logError(StringUtil.format2("%s onEnd: lastPlayerIndex(%d)!=playerIndex(%d)", tag, VoicePlayer.this.playerIndex, playerIndex));
                    return;
                }
                // Reached on both a natural play end and a play error, since the base class routes
                // both here; either way the voice's callback is told it finished.
                if (voiceData != null && !TextUtils.isEmpty(voiceData.getPath())) {
                    Logger.logInfo(StringUtil.format2("%s end play normal", tag));
                    state = VoicePlayerState.IDLE;
                    afterEnd(true);

                    return;
                }

                Logger.logError(tag + " onEnd but voiceData == null || TextUtils.isEmpty(voiceData.getPath())");
            }
        });

        // Sets the system music stream to 90 percent of its maximum on every reset.
        applyVolume(90);

        // Reapplies the stored type to the new instance; before any call to setPlayerType the
        // field holds 0.
        setPlayerType(playerType);

        Logger.logInfo(StringUtil.format2("%s resetPlayer: playerIndex=%d", tag, playerIndex));
    }

    /**
     * 停止播放，并启动STOPPING状态的超时定时器
     */
    public void stopPlay() {
        // Must be called while a voice is held, since this log line reads voiceData.
        Logger.logInfo(StringUtil.format2("%s stopPlay: state=%s, %s", tag, state.toString(), voiceData.toString()));

        // Drops an earlier stop timer first, so storing the new one under STOPPING never orphans
        // the old timer.
        cancelTimeout(VoicePlayerState.STOPPING, "before stopPlay", true);

        mediaPlayer.stop();
        state = VoicePlayerState.STOPPING;
        stopTime = System.currentTimeMillis();

        //开始STOPPING状态定时器
        Observable.timer(waitMillis + overtimeMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())  // 在主线程回调
                .subscribe(new BaseVoiceObserver() {
                    @Override
                    protected void onEvent() {
                        Logger.logError(StringUtil.format2("%s stopPlay overtime", tag));

                        cancelTimeout(VoicePlayerState.STOPPING, "from stopPlay overtime", true);

                        // A stop event that already returned the player to IDLE makes this timer
                        // do nothing beyond removing itself.
                        if (state == VoicePlayerState.STOPPING) {
                            afterOverTime("from stopPlay overtime");
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.put(VoicePlayerState.STOPPING, d);
                    }
                });
    }


    public void setPlayerType(int playerType) {
        this.playerType = playerType;

        mediaPlayer.setPlayerType(playerType);
        // Type 0 plays at SDK volume 100 and any other type at 50; this is separate from the
        // system stream volume set in applyVolume.
        if (playerType == 0) {
            mediaPlayer.setVolume(100);

            Logger.logInfo(StringUtil.format2("%s PlayerTypePlayer set", tag));
        } else {
            mediaPlayer.setVolume(50);

            Logger.logInfo(StringUtil.format2("%s PlayerTypeAux set", tag));
        }
    }

    public VoicePlayerState getState() {
        return state;
    }

    /**
     * 播放进度的回调间隔
     * @param interval  间隔，不大于0时不设置
     */
    public void setProcessInterval(long interval) {
        this.processInterval = interval;

        // Values of 0 or below are stored but not sent to the SDK, so a later reset skips them
        // too.
        if (interval > 0) {
            mediaPlayer.setProcessInterval(interval);
        }
    }

    /**
     * Disposing stops a timer that has not fired yet; a missing entry is only logged.
     */
    private void cancelTimeout(VoicePlayerState state, String tag2, boolean removeAfter) {
        if (disposables.get(state) != null) {
            Logger.logInfo(StringUtil.format2("%s cut %s(%s)", tag, state.toString(), tag2));

            disposables.get(state).dispose();
            // destroy passes false because removing entries while it iterates the key set would
            // throw ConcurrentModificationException.
            if (removeAfter) {
                disposables.remove(state);
            }
        } else {
            Logger.logInfo(StringUtil.format2("%s ignore cut %s(%s)", tag, state.toString(), tag2));
        }
    }

    /**
     * 停止播放器，销毁回调函数
     */
    public void destroy() {
        Logger.logInfo(StringUtil.format2("%s destroy", tag));

        // Disposes each entry without removing it, then clears the whole map in one step after the
        // loop.
        for (VoicePlayerState state : disposables.keySet()) {
            cancelTimeout(state, "from destroy", false);
        }
        disposables.clear();

        // Dropped without calling its callback; afterOverTime reads the callback before calling
        // reset for this reason.
        voiceData = null;

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // The callback is detached before uninit so the old instance's events no longer reach
            // this player's handlers.
            mediaPlayer.setEventWithIndexCallback(null);
            mediaPlayer.uninit();
        }
        mediaPlayer = null;
    }

    /**
     * 开始播放一条语音，并启动STARTING状态的超时定时器
     *
     * @param voiceData  要播放的语音
     */
    public void startPlay(VoiceData voiceData) {
        // Stored before start so the SDK handlers, which require a held voice with a path, accept
        // this voice's events.
        this.voiceData = voiceData;

        Logger.logInfo(StringUtil.format2("%s startPlay: state=%s, %s", tag, state.toString(), voiceData.toString()));

        // Cancels a start timer left by an earlier start that never reported, so the new one
        // replaces it cleanly.
        cancelTimeout(VoicePlayerState.STARTING, "from startPlay", true);

        mediaPlayer.start(voiceData.getPath(), false);
        // Until onStart arrives, only the 5200 ms start timer can move the player on from
        // STARTING.
        state = VoicePlayerState.STARTING;
        startTime = System.currentTimeMillis();

        //开启STARTING状态定时器
        Observable.timer(waitMillis + overtimeMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())  // 在主线程回调
                .subscribe(new BaseVoiceObserver() {
                    @Override
                    protected void onEvent() {
                        Logger.logError(StringUtil.format2("%s startPlay overtime", tag));

                        cancelTimeout(VoicePlayerState.STARTING, "from startPlay overtime", true);

                        // Once afterStart has run, the state is PLAYING and this check stops a
                        // late firing from resetting the player.
                        if (state == VoicePlayerState.STARTING) {
                            afterOverTime("from startPlay overtime");
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) { //保存定时器，以便取消
                        disposables.put(VoicePlayerState.STARTING, d);
                    }
                });
    }

    /**
     * 语音播放结束后的处理
     *
     * @param notifyClient  是否需要通过回调函数，告诉客户端该语音已经播放结束
     */
    private void afterEnd(boolean notifyClient){
        // Requires a held voice, since this log line reads voiceData.
        Logger.logInfo(StringUtil.format2("%s afterEnd: notifyClient=%b, %s", tag, notifyClient, voiceData.toString()));

        // Cancels the playing and stop timers; a start timer still pending finds the state no
        // longer STARTING and only removes itself.
        cancelTimeout(VoicePlayerState.PLAYING, "from afterEnd", true);
        cancelTimeout(VoicePlayerState.STOPPING, "from afterEnd", true);

        VoiceCallback callback = null;
        if (notifyClient && voiceData != null && voiceData.getCallback() != null) {
            callback = voiceData.getCallback();
        }

        // Cleared before the callback runs, so a callback that starts the next voice keeps its new
        // voiceData instead of having it wiped afterwards.
        voiceData = null;

        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * 超时后重置播放器，并通知客户端
     */
    private void afterOverTime(String tag2) {
        // Returns without calling any callback when no voice with a path is held, e.g. when
        // afterEnd already finished the voice.
        if (voiceData == null || TextUtils.isEmpty(voiceData.getPath())) {
            Logger.logError(tag + " afterOverTime but voiceData == null || TextUtils.isEmpty(voiceData.getPath())");
            return;
        }

        Logger.logInfo(StringUtil.format2("%s afterOverTime: %s, %s", tag, tag2, voiceData.toString()));

        // Read before reset, because reset's destroy sets voiceData to null.
        VoiceCallback callback = null;
        if (voiceData != null && voiceData.getCallback() != null) {
            callback = voiceData.getCallback();
        }

        // Rebuilds the SDK instance on the other index rather than reusing one that missed its
        // deadline; the callback then runs against a fresh IDLE player.
        reset();

        if (callback != null){
            callback.onComplete();
        }
    }

}
