/*
 * Process-wide singleton that links one CommonPlayer to the PlayerViewItf currently shown and
 * switches between full-screen and part-screen views. Its static methods do nothing until prepare
 * creates the instance, which happens only when MyZegoHelper.soLoadSuccess is true, and nothing
 * after destroy. The player's progress, buffering and load events come back over EventBus on the
 * main thread and are forwarded to the current view. playing and playingOnStop track whether
 * playback should continue across pause and restart and across view swaps; data-source calls and
 * event handlers use playerView without a null check, so a view must be set first.
 */
package com.obrozo.gradetest.zego.videoplay;

import android.view.View;

import com.obrozo.gradetest.event.EnterFullScreenEvent;
import com.obrozo.gradetest.event.ExitFullScreenEvent;
import com.obrozo.gradetest.event.PlayerEvent;
import com.obrozo.gradetest.event.VideoBufferEvent;
import com.obrozo.gradetest.event.VideoLoadCompleteEvent;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.zego.MyZegoHelper;
import com.obrozo.lib.log.Logger;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerCenter {
    /**
     * Created by prepare and cleared by destroy; the delayed ready task compares against it to
     * detect teardown.
     */
    private static PlayerCenter instance;

    private String filePath;
    /**
     * Set before the player confirms anything, and cleared by update once progress reaches a
     * positive total.
     */
    private boolean playing;
    /**
     * Snapshot of playing taken by pause and by the full-screen toggle; restart and
     * resetPlayerView use it and then clear it.
     */
    private boolean playingOnStop;
    private boolean fullScreen;
    private PlayerViewItf fullScreenPlayerView;
    private PlayerViewItf partScreenPlayerView;
    /**
     * View currently bound to the player and receiving event callbacks.
     */
    private PlayerViewItf playerView;
    private PlayerItf player;

    /**
     * Registers on EventBus before creating the player so events from it reach this instance; the
     * player starts with duration 0 and player index 0.
     */
    private PlayerCenter(boolean fullScreen) {
        EventBus.getDefault().register(this);
        this.player = new CommonPlayer(0);
        setPlaying(false);
        this.fullScreen = fullScreen;
    }

    public static void destroy() {
        if (instance == null) {
            return;
        }
        instance.unInit();
        instance = null;
    }

    /**
     * A null path is never present, an "http" path counts as present without a check, and any
     * other path is checked on the file system.
     */
    private boolean fileExist() {
        if (this.filePath == null) {
            return false;
        }
        if (onlineSource()) {
            return true;
        }
        return new File(this.filePath).exists();
    }

    private boolean getPlaying() {
        return playing;
    }

    public static boolean isPlaying() {
        if (instance == null) {
            return false;
        }
        return instance.getPlaying();
    }

    public static void onPause() {
        if (instance == null) {
            return;
        }
        instance.pause();
    }

    public static void onRestart() {
        if (instance == null) {
            return;
        }
        instance.restart();
    }

    /**
     * Assumes filePath is set; fileExist checks for null before calling it.
     */
    private boolean onlineSource() {
        return this.filePath.startsWith("http");
    }

    private void pause() {
        // Records whether playback was running before clearing it, so restart resumes only in that
        // case.
        this.playingOnStop = getPlaying();
        setPlaying(false);
        this.player.pause();
        this.playerView.onPlayPause(false);
    }

    /**
     * Marks playing and updates the view before the player call, then records the path with
     * ExamUtil.
     */
    private void play() {
        setPlaying(true);
        this.playerView.onPlayPause(true);
        this.player.play(filePath, false);
        ExamUtil.setPreviewSeqByPath(filePath);
    }

    public static void prepare() {
        prepare(false);
    }

    /**
     * A second call keeps the existing instance and ignores the new fullScreen value.
     */
    public static void prepare(boolean fullScreen) {
        if (instance != null) {
            return;
        }
        if (!MyZegoHelper.soLoadSuccess) {
            Logger.logWarning("PlayerCenter prepare：so not loaded");
            return;
        }
        instance = new PlayerCenter(fullScreen);
    }

    /**
     * The path is stored before the existence check, so a missing file leaves it stored but the
     * player untouched; otherwise the view gets the new total before the player rebuilds its media
     * player, and stays not ready until load completes.
     */
    private void resetDataSource(String filePath, long total) {
        setPlaying(false);
        this.filePath = filePath;
        if (!fileExist()) {
            return;
        }
        this.playerView.onDataSourceChanged(total);
        this.player.resetDataSource(filePath, total);
        this.playerView.setReady(false);
    }

    /**
     * Playback continues if requested or if playingOnStop was captured true; shouldPlay starts
     * nothing here, it only sets playing and goes to the view. Entering full screen records the
     * new view, and leaving it forgets the full-screen one. With a source and no playback,
     * resetView also seeks a local file to the saved second; otherwise the view is just bound.
     * playingOnStop is consumed at the end.
     */
    private void resetPlayerView(PlayerViewItf playerViewItf, boolean play, boolean fullScreen) {
        boolean shouldPlay = play || this.playingOnStop;
        this.playerView = playerViewItf;
        if (fullScreen) {
            this.fullScreenPlayerView = playerViewItf;
        } else {
            this.fullScreenPlayerView = null;
            this.partScreenPlayerView = playerViewItf;
        }
        if (fileExist() && !shouldPlay) {
            this.player.resetView(this.playerView);
        } else {
            this.player.setView(this.playerView);
        }
        this.playerView.loadPrePlayerViewState(this.player.getCurSecond(), this.player.getTotalSecond(), shouldPlay);
        setPlaying(shouldPlay);
        this.playingOnStop = false;
    }

    public static void resetVideoSource(String filePath, long total) {
        if (instance == null) {
            return;
        }
        instance.resetDataSource(filePath, total);
    }

    public static void resetVideoView(PlayerViewItf playerViewItf, boolean playing, boolean isFullScreen) {
        if (instance == null) {
            return;
        }
        instance.resetPlayerView(playerViewItf, playing, isFullScreen);
    }

    /**
     * Resumes only when pause captured a running playback, and clears the snapshot either way.
     */
    private void restart() {
        if (this.playingOnStop) {
            setPlaying(true);
            this.player.resume();
            this.playerView.onPlayPause(true);
        }
        this.playingOnStop = false;
    }

    /**
     * Unlike resetDataSource, the same media player is kept and the player gets the source before
     * the view is told.
     */
    private void setDataSource(String filePath, long total) {
        setPlaying(false);
        this.filePath = filePath;
        if (!fileExist()) {
            return;
        }
        this.player.setDataSource(filePath, total);
        this.playerView.onDataSourceChanged(total);
        this.playerView.setReady(false);
    }

    /**
     * Always treats the view as part-screen and binds it without changing playback.
     */
    private void setPlayerView(PlayerViewItf playerViewItf, long total) {
        this.playerView = playerViewItf;
        this.partScreenPlayerView = playerViewItf;
        this.player.setView(this.playerView);
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public static void setVideoSource(String filePath, long total) {
        if (instance == null) {
            return;
        }
        instance.setDataSource(filePath, total);
    }

    public static void setVideoView(PlayerViewItf playerViewItf, long total) {
        if (instance == null) {
            return;
        }
        instance.setPlayerView(playerViewItf, total);
    }

    private void unInit() {
        // Unregistered first so no events arrive while the player is being torn down.
        EventBus.getDefault().unregister(this);
        this.player.unInit();
        this.player = null;
        this.playerView = null;
        this.fullScreenPlayerView = null;
        this.partScreenPlayerView = null;
        this.filePath = null;
        setPlaying(false);
        this.playingOnStop = false;
        this.fullScreen = false;
    }

    private void update(long second, long total) {
        // E.g. second 120 with total 120 clears playing, while total 0 never does; seeks reach the
        // part-screen view even when the full-screen one is current.
        if ((total > 0) && (second >= total)) {
            setPlaying(false);
        }
        if (this.partScreenPlayerView != null) {
            this.partScreenPlayerView.onSeek(second, total);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEvent(PlayerEvent event) {
        switch (event.getType()) {
            // Type 1 toggles playback; playing is cleared before pause() snapshots it, so a user
            // pause leaves playingOnStop false and onRestart won't resume it.
            case 1:
                if (getPlaying()) {
                    setPlaying(false);
                    pause();
                } else {
                    play();
                }
                break;

            // 触摸seekbar，拖动
            case 2:
                int seek = event.getCode();
                long total = this.player.getTotalSecond();
                // The code is a percentage of the total, truncated: code 25 with total 200 gives
                // 50 seconds, and a total of 0 always gives 0.
                long toSecond = seek * total / 100;
                this.player.seekTo(toSecond, total);
                update(toSecond, total);
                break;

            case 4:
                // Snapshots playing so resetVideoView on the next view can continue playback; the
                // view swap itself is left to subscribers of the posted event.
                fullScreen = !fullScreen;
                this.playingOnStop = getPlaying();
                if (fullScreen) {
                    EventBus.getDefault().post(new EnterFullScreenEvent());
                } else {
                    EventBus.getDefault().post(new ExitFullScreenEvent());
                }
                break;

            case 5:
                // Types 5 and 6, posted by CommonPlayer on play start and play end, do what type 3
                // does and also tell the view via onStartEnd.
                this.playerView.onStartEnd(false);
                this.playerView.onSeek(event.getDuration(), event.getPosition());
                update(event.getDuration(), event.getPosition());
                break;

            case 6:
                this.playerView.onStartEnd(true);
                this.playerView.onSeek(event.getDuration(), event.getPosition());
                update(event.getDuration(), event.getPosition());
                break;

            case 3:
                this.playerView.onSeek(event.getDuration(), event.getPosition());
                update(event.getDuration(), event.getPosition());
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoBufferEvent(VideoBufferEvent event) {
        // Relays the buffering flag posted by CommonPlayer's buffer callbacks to the current view.
        this.playerView.showBuffering(event.isBuffering());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoLoadCompleteEvent(VideoLoadCompleteEvent event) {
        // A duration of 0 or less is ignored, leaving the view's previous total.
        if (event.getLoadTime() > 0) {
            this.playerView.updateTotal(event.getLoadTime());
        }

        // 在线视频延迟 200ms 再设置就绪状态
        if (onlineSource()) {
            ((View) this.playerView).postDelayed(() -> {
                // The delayed task may run after destroy(), so it checks that this is still the singleton.
                if (instance != this) {
                    return;
                }
                this.playerView.setReady(true);
            }, 200);
        } else {
            // A local source is marked ready at once.
            this.playerView.setReady(true);
        }
    }
}
