/*
 * Wraps one ZegoMediaPlayer behind PlayerItf and keeps its own coarse player state (Stopped,
 * Stopping, Playing) plus a finer playing sub-state that the SDK's event callbacks advance. The
 * constructor builds the callback first and then calls init, which creates the media player and
 * registers that callback with it. setDataSource preloads a source muted while stopped, and a
 * later play either resumes that preload or starts the path fresh. Progress from the SDK's
 * interval callback is clamped into curSec and totalSec and posted on EventBus as PlayerEvent,
 * VideoBufferEvent and VideoLoadCompleteEvent for subscribers such as PlayerCenter. A null media
 * player marks the object as torn down, and each callback that does work returns early in that
 * case.
 */
package com.obrozo.gradetest.zego.videoplay;

import android.graphics.Bitmap;

import com.obrozo.gradetest.event.PlayerEvent;
import com.obrozo.gradetest.event.VideoBufferEvent;
import com.obrozo.gradetest.event.VideoLoadCompleteEvent;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.zego.player.PlayerState;
import com.obrozo.gradetest.zego.player.PlayingSubState;
import com.obrozo.lib.log.Logger;
import com.zego.zegoavkit2.ZegoMediaPlayer;

import org.greenrobot.eventbus.EventBus;

public class CommonPlayer implements PlayerItf {
    private final String TAG = CommonPlayer.class.getSimpleName();

    /**
     * Built in the constructor with playerIndex before init registers it with the media player; it
     * reads and changes this object's state fields, and unInit drops it to null.
     */
    private AbsMediaPlayerCallback zegoMediaPlayerCallback;
    /**
     * 记录视频播放多久了
     */
    private long curSec;
    /**
     * Total length in whole seconds; updateDurationAndProgress overwrites it only with a positive
     * value, and stop resets it to 0.
     */
    private long totalSec;
    /**
     * 是否已发起加载
     */
    private boolean loaded;
    /**
     * Guards init against a second call; only resetDataSource clears it, so that init can build a
     * new media player.
     */
    private boolean initialized;
    private PlayerListener playerListener;

    /**
     * 播放中子状态
     */
    private PlayingSubState curPlayingSubState;

    /**
     * Passed to ZegoMediaPlayer.init and to the callback's constructor; the one-argument
     * constructor uses 0.
     */
    private int playerIndex;
    /**
     * Set to Stopped by init and to Playing by start; stop moves it to Stopping, and onPlayStop or
     * onPlayEnd then moves it to Stopped.
     */
    private PlayerState curPlayerState;
    /**
     * Null before init, after unInit and briefly inside resetDataSource; isDestroyed treats null
     * as torn down.
     */
    private ZegoMediaPlayer zegoMediaPlayer;
    private PlayerViewItf playerView;
    private String videoPath;
    /**
     * Time in milliseconds of the last handled onPlayError; starts at 0, so the first error is
     * always handled.
     */
    private long lastPlayerErrorAt;

    /**
     * Delegates with player index 0.
     */
    CommonPlayer(int duration) {
        this(duration, 0);
    }

    /**
     * A duration of 0 or less leaves totalSec at 0 until the SDK reports a real duration in
     * onPlayStart.
     */
    CommonPlayer(int duration, int playerIndex) {
        zegoMediaPlayerCallback = new AbsMediaPlayerCallback(playerIndex) {

            @Override
            public void onBufferBegin() {
                // Callbacks can arrive after unInit or during resetDataSource while the player is
                // null; this guard keeps them from touching state or posting events.
                if (isDestroyed()) {
                    return;
                }
                // 视频载入中, 用户可以在这个 callback 里处理播放器状态变化
                if (curPlayerState == PlayerState.Playing) {
                    // Buffering is recorded only while Playing, and onProcessInterval reports
                    // progress only in PlayBegin, so progress events pause until buffering ends.
                    setPlayingSubState(PlayingSubState.Buffering);
                    EventBus.getDefault().post(new VideoBufferEvent(true));
                }
            }

            @Override
            public void onBufferEnd() {
                if (isDestroyed()) {
                    return;
                }
                // 视频载入完成，用户可以在这个 callback 里处理播放器状态变化
                if (curPlayerState == PlayerState.Playing) {
                    // Only Buffering goes back to PlayBegin, so a Paused sub-state stays Paused;
                    // the buffer-end event below is posted in every state once the guard passes.
                    if (curPlayingSubState == PlayingSubState.Buffering) {
                        setPlayingSubState(PlayingSubState.PlayBegin);
                    }
                }
                EventBus.getDefault().post(new VideoBufferEvent(false));
            }

            @Override
            public void onPlayStart() {
                if (isDestroyed()) {
                    return;
                }
                // 视频开始播放, 用户可以在这个 callback 里处理播放器状态变化
                setPlayingSubState(PlayingSubState.PlayBegin);
                // The SDK duration in milliseconds becomes whole seconds, e.g. 95500 becomes 95; a
                // duration of 0 keeps the previous totalSec while progress restarts at 0.
                updateDurationAndProgress(0, zegoMediaPlayer.getDuration() / 1000L);
                // PlayerCenter handles type 5 by calling onStartEnd(false) on its view before the
                // usual progress update.
                EventBus.getDefault().post(new PlayerEvent(5, totalSec, curSec));
            }

            @Override
            public void onPlayPause() {
                if (isDestroyed()) {
                    return;
                }
                // 视频暂停, 用户可以在这个 callback 里处理播放器状态变化
                setPlayingSubState(PlayingSubState.Paused);
            }

            @Override
            public void onPlayResume() {
                if (isDestroyed()) {
                    return;
                }
                // 视频恢复，用户可以在这个 callback 里处理播放器状态变化
                setPlayingSubState(PlayingSubState.PlayBegin);
            }

            @Override
            public void onPlayStop() {
                if (isDestroyed()) {
                    return;
                }
                // 视频停止, 用户可以在这个 callback 里处理播放器状态变化
                if (curPlayerState == PlayerState.Stopping) {
                    setPlayerState(PlayerState.Stopped);
                }

            }

            @Override
            public void onPlayError(int errorCode, String strResourceURL) {
                if (isDestroyed()) {
                    return;
                }
                // 视频播放出错, 用户可以在这个 callback 里处理播放器状态变化
                long now = System.currentTimeMillis();
                // Throttles errors to one per 10 seconds: errors at 0 s and 4 s are handled once,
                // and a third at 12 s is handled again.
                if (now - lastPlayerErrorAt < 10 * 1000) {
                    return;
                }
                lastPlayerErrorAt = now;
                Logger.logInfo(TAG + " onPlayError: " + strResourceURL, false);
                // Setting PlayBegin re-enables progress reports from onProcessInterval while the
                // state is Playing.
                setPlayingSubState(PlayingSubState.PlayBegin);
            }

            @Override
            public void onVideoBegin() {

            }

            @Override
            public void onAudioBegin() {

            }

            @Override
            public void onSnapshot(Bitmap bitmap) {

            }

            @Override
            public void onProcessInterval(long cnt) {
                if (isDestroyed()) {
                    return;
                }
                if (curPlayerState == PlayerState.Playing) {
                    if (curPlayingSubState == PlayingSubState.PlayBegin) {
                        // cnt is divided into whole seconds and clamped to totalSec, with total 0
                        // leaving totalSec alone; e.g. cnt 125400 with totalSec 120 gives curSec
                        // 120.
                        updateDurationAndProgress(cnt / 1000L, 0);
                        EventBus.getDefault().post(new PlayerEvent(3, totalSec, curSec));
                    }
                }
            }

            @Override
            public void onSeekComplete(int errorCode, long millisecond) {

            }

            @Override
            public void onLoadComplete() {
                if (isDestroyed()) {
                    return;
                }
                // Posts the duration in whole seconds; PlayerCenter applies it only when greater
                // than 0 and then marks its view ready.
                EventBus.getDefault().post(new VideoLoadCompleteEvent(zegoMediaPlayer.getDuration() / 1000L));
            }

            @Override
            public void onPlayEnd() {
                if (isDestroyed()) {
                    return;
                }
                // Moves to Stopped from any state and pins curSec to totalSec, so the final event
                // reports full progress; with totalSec 0 both stay 0.
                setPlayerState(PlayerState.Stopped);
                updateDurationAndProgress(totalSec, totalSec);
                // 播放结束, 用户可以在这个 callback 里处理播放器状态变化
                EventBus.getDefault().post(new PlayerEvent(6, totalSec, curSec));
            }

            @Override
            public void onReadEOF() {

            }
        };

        // Must be assigned before init, because init passes it to ZegoMediaPlayer.init.
        this.playerIndex = playerIndex;
        init(duration);
    }

    private boolean isDestroyed() {
        return zegoMediaPlayer == null;
    }

    /**
     * Preloads without playing; it needs init done, no pending load, the Stopped and Requesting
     * pair that init sets, and a view, and any failed check only logs a warning. The player is
     * bound to the view's TextureView and muted before load, so the preload makes no sound.
     */
    private void load(String videoPath) {
        if (!initialized) {
            Logger.logWarning(StringUtil.format2("%s load failed, please invoke init first", TAG));
            return;
        }
        if (loaded) {
            Logger.logWarning(StringUtil.format2("%s load at error state", TAG));
            return;
        }
        if (curPlayerState != PlayerState.Stopped || curPlayingSubState != PlayingSubState.Requesting) {
            Logger.logWarning(StringUtil.format2("%s load failed for invoking at incorrect state", TAG));
            return;
        }
        if (playerView == null) {
            Logger.logWarning(StringUtil.format2("%s load failed for playerView == null", TAG));
            return;
        }
        // Set before the SDK call, so a repeated setDataSource is rejected until start, stop or
        // resetDataSource clears it.
        loaded = true;
        Logger.logInfo(StringUtil.format2("%s load", TAG));
        zegoMediaPlayer.setView(playerView.getTextureView());
        zegoMediaPlayer.setVolume(0);
        zegoMediaPlayer.load(videoPath);
    }

    private void setPlayerState(PlayerState playerState) {

        Logger.logInfo(StringUtil.format2("%s setPlayerState = %s", TAG, playerState.name()));
        this.curPlayerState = playerState;
    }

    private void setPlayingSubState(PlayingSubState playingSubState) {
        Logger.logInfo(StringUtil.format2("%s setPlayingSubState = %s", TAG, playingSubState.name()));
        this.curPlayingSubState = playingSubState;
    }

    /**
     * Volume goes to 100 because load and pause leave it at 0; a preloaded source is resumed and
     * the preload flag cleared, otherwise the path starts with repeat passed through, and the
     * sub-state waits in Requesting until onPlayStart sets PlayBegin.
     */
    private void start(String videoPath, boolean repeat) {
        Logger.logInfo(StringUtil.format2("%s start", TAG));
        if (zegoMediaPlayer == null) {
            return;
        }
        if (curPlayerState == PlayerState.Playing) {
            zegoMediaPlayer.stop();
        }
        zegoMediaPlayer.setVolume(100);
        if (loaded) {
            loaded = false;
            zegoMediaPlayer.resume();
        } else {
            zegoMediaPlayer.start(videoPath, repeat);
        }
        setPlayerState(PlayerState.Playing);
        setPlayingSubState(PlayingSubState.Requesting);
    }

    /**
     * total is applied only when positive, then second is clamped to totalSec: (30, 90) gives
     * totalSec 90 and curSec 30, (150, 0) with totalSec 120 gives curSec 120, and while totalSec
     * is 0 any positive second becomes 0.
     */
    private void updateDurationAndProgress(long second, long total) {
        if (total > 0) {
            this.totalSec = total;
        }
        if (second > this.totalSec) {
            this.curSec = this.totalSec;
        } else {
            this.curSec = second;
        }
    }

    @Override
    public long getCurSecond() {
        Logger.logInfo(StringUtil.format2("%s getCurSecond = %d", TAG, this.curSec));
        return curSec;
    }

    @Override
    public long getTotalSecond() {
        Logger.logInfo(StringUtil.format2("%s getTotalSecond = %d", TAG, this.totalSec));
        return totalSec;
    }

    /**
     * Sets Stopped and Requesting, records total, creates the media player, asks for a progress
     * callback every 1000 ms so onProcessInterval fires about once a second, and registers the
     * event callback plus an empty video-frame callback with argument 5.
     */
    @Override
    public void init(long total) {
        if (initialized) {
            Logger.logWarning(StringUtil.format2("%s init at error state", TAG));
            return;
        }
        initialized = true;
        Logger.logInfo(StringUtil.format2("%s init", TAG));
        curPlayerState = PlayerState.Stopped;
        curPlayingSubState = PlayingSubState.Requesting;
        updateDurationAndProgress(0, total);
        this.zegoMediaPlayer = new ZegoMediaPlayer();
        this.zegoMediaPlayer.init(0, playerIndex);
        this.zegoMediaPlayer.setProcessInterval(1000L);
        this.zegoMediaPlayer.setEventWithIndexCallback(zegoMediaPlayerCallback);
        this.zegoMediaPlayer.setVideoPlayWithIndexCallback(
                (data, dataLen, videoDataFormat, index) -> {

                }, 5);
    }

    @Override
    public void pause() {
        Logger.logInfo(StringUtil.format2("%s pause", TAG));
        if (zegoMediaPlayer == null) {
            return;
        }
        // Muted before pausing; the sub-state changes only when onPlayPause arrives.
        zegoMediaPlayer.setVolume(0);
        zegoMediaPlayer.pause();
    }

    @Override
    public void play(String videoPath, boolean showStartFrame) {
        Logger.logInfo(StringUtil.format2("%s play", TAG));
        this.videoPath = videoPath;
        if (curPlayerState == PlayerState.Stopped) {
            start(videoPath, showStartFrame);
        } else if (curPlayerState == PlayerState.Playing) {
            resume();
        }

    }

    /**
     * Tears the media player down the way unInit does but keeps the callback and view, then clears
     * loaded and initialized so init builds a fresh player in Stopped and Requesting, and finally
     * preloads the new path.
     */
    @Override
    public void resetDataSource(String videoPath, long total) {

        if (zegoMediaPlayer != null) {
            stop();
            zegoMediaPlayer.setEventWithIndexCallback(null);
            zegoMediaPlayer.setVideoPlayWithIndexCallback(null, 0);
            zegoMediaPlayer.uninit();
        }
        zegoMediaPlayer = null;
        loaded = false;
        initialized = false;
        init(total);
        setDataSource(videoPath, total);
    }

    /**
     * For a path not starting with "http" the media seeks to curSec in milliseconds plus 1, e.g.
     * curSec 42 seeks to 42001; videoPath must already be set, since it is read without a null
     * check.
     */
    @Override
    public void resetView(PlayerViewItf playerView) {
        setView(playerView);
        if (!videoPath.startsWith("http")) {
            zegoMediaPlayer.seekTo(curSec * 1000 + 1);
        }
    }

    @Override
    public void resume() {
        Logger.logInfo(StringUtil.format2("%s resume", TAG));
        if (zegoMediaPlayer == null) {
            return;
        }
        // Unmutes before resuming, undoing the volume 0 set by pause or load.
        zegoMediaPlayer.setVolume(100);
        zegoMediaPlayer.resume();
    }

    @Override
    public void seekTo(long seek, long total) {
        // Progress is clamped first, so the SDK seek uses the clamped value, e.g. seek 200 with
        // total 180 seeks to 180000 ms; without a media player only the stored progress changes.
        updateDurationAndProgress(seek, total);
        Logger.logInfo(StringUtil.format2("%s updatePlayerTo(%d/%d)", TAG, this.curSec, this.totalSec));
        if (zegoMediaPlayer != null) {
            zegoMediaPlayer.seekTo(curSec * 1000);
        }
    }

    @Override
    public void setDataSource(String videoPath, long total) {
        // If load's checks skip the preload, a later play starts the path directly instead of
        // resuming.
        updateDurationAndProgress(0, total);
        this.videoPath = videoPath;
        load(videoPath);
    }

    public void setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    @Override
    public void setView(PlayerViewItf playerViewItf) {
        this.playerView = playerViewItf;
        // The media player is used without a null check, so this must run between init and unInit.
        zegoMediaPlayer.setView(playerViewItf.getTextureView());
    }

    @Override
    public void stop() {
        Logger.logInfo(StringUtil.format2("%s stop", TAG));
        if (zegoMediaPlayer == null) {
            return;
        }
        // Stopping is set before the SDK stop so that onPlayStop, which only completes a Stopping
        // state, can finish the move to Stopped; loaded and progress are cleared as well.
        zegoMediaPlayer.setVolume(0);
        setPlayerState(PlayerState.Stopping);
        setPlayingSubState(PlayingSubState.Requesting);
        zegoMediaPlayer.stop();
        loaded = false;
        this.curSec = 0;
        this.totalSec = 0;
    }

    /**
     * Stops and detaches both callbacks before uninit, then drops the player, callback and view;
     * initialized stays true, so a later direct init call only logs a warning.
     */
    @Override
    public void unInit() {
        Logger.logInfo(StringUtil.format2("%s unInit", TAG));
        if (zegoMediaPlayer != null) {
            stop();
            zegoMediaPlayer.setEventWithIndexCallback(null);
            zegoMediaPlayer.setVideoPlayWithIndexCallback(null, 0);
            zegoMediaPlayer.uninit();
        }
        zegoMediaPlayer = null;
        zegoMediaPlayerCallback = null;
        playerView = null;
    }

    public interface PlayerListener {
        void onPlayStart(int cnt, long duration, long position);

        void onPlayPause();

        void onPlayResume();

        void onPlayStop();

        void onPlayError(String message);

        void onPlayEnd(int cnt, long duration, long position);

        void onLoadComplete(long duration);
    }
}
