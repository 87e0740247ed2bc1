/*
 * Plays audio through one ZegoMediaPlayer chosen by index, behind the VoicePlayerItf contract. The
 * constructor builds an event callback that keeps a playing flag and forwards end and error events
 * to the VoicePlayer3.Callback given to startPlay, then calls init to create the player. destroy
 * stops and releases the player and nulls it; after that, startPlay and stopPlay only log, and
 * isPlaying returns false. setVolume sets the system music stream to a percentage of its maximum.
 */
package com.obrozo.gradetest.zego.voiceplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;

import com.obrozo.gradetest.App;
import com.obrozo.gradetest.module.record.VoicePlayer3;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.zego.videoplay.AbsMediaPlayerCallback;
import com.obrozo.lib.log.Logger;
import com.zego.zegoavkit2.ZegoMediaPlayer;

public class SimpleVoicePlayer implements VoicePlayerItf {

    private final String TAG = SimpleVoicePlayer.class.getSimpleName();

    private ZegoMediaPlayer zegoMediaPlayer;
    private AbsMediaPlayerCallback zegoMediaPlayerCallback;

    private int playerIndex;
    private VoicePlayer3.Callback callback;

    /**
     * Starts at 0, so the first error is always logged.
     */
    private long lastPlayerErrorAt;
    /**
     * Set only from player events, so it turns true when the player reports the start, not when
     * start() is called.
     */
    private boolean playing;

    public SimpleVoicePlayer(int index) {
        this.playerIndex = index;
        zegoMediaPlayerCallback = new AbsMediaPlayerCallback(index) {

            @Override
            public void onPlayStart() {
                playing = true;
            }

            @Override
            public void onPlayEnd() {
                playing = false;
                // Both normal end and error reach the caller as onComplete; stop does not.
                onVoiceComplete();
            }

            @Override
            public void onPlayStop() {
                playing = false;
            }

            @Override
            public void onPlayError(int errorCode, String desc) {
                long now = System.currentTimeMillis();
                // Errors within 10 s of the last reported one are not logged again, but still
                // clear the playing flag and report completion.
                if (now - lastPlayerErrorAt >= 10 * 1000) {
                    lastPlayerErrorAt = now;
                    Logger.logInfo(TAG + " onPlayError: " + desc, false);
                }
                playing = false;
                onVoiceComplete();
            }

            @Override
            public void onAudioBegin() {}

            @Override
            public void onBufferBegin() {}

            @Override
            public void onBufferEnd() {}

            @Override
            public void onLoadComplete() {}

            @Override
            public void onPlayPause() {}

            @Override
            public void onPlayResume() {}

            @Override
            public void onProcessInterval(long timestamp) {}

            @Override
            public void onReadEOF() {}

            @Override
            public void onSeekComplete(int code, long timestamp) {}

            @Override
            public void onSnapshot(Bitmap bitmap) {}

            @Override
            public void onVideoBegin() {}
        };
        init();
    }

    /**
     * The player field is nulled only by destroy.
     */
    private boolean isDestroyed() {
        return zegoMediaPlayer == null;
    }

    private void onVoiceComplete() {
        Logger.logInfo(StringUtil.format2("%s voiceComplete", TAG), false);
        // The callback is null before any startPlay and after stopPlay, so late events are only
        // logged.
        if (callback != null) callback.onComplete();
        else {
            Logger.logInfo(StringUtil.format2("%s voiceComplete: callback null", TAG), false);
        }
    }

    @Override
    public void init() {
        zegoMediaPlayer = new ZegoMediaPlayer();
        // The player is created with type 0 and this instance's index. setVolume(70) then sets the
        // music stream to 70% of its maximum.
        zegoMediaPlayer.init(0, playerIndex);
        zegoMediaPlayer.setEventWithIndexCallback(zegoMediaPlayerCallback);
        setVolume(70);
    }

    @Override
    public void destroy() {
        Logger.logInfo(StringUtil.format2("%s destroy", TAG));
        // Called while the player still exists, so the stop reaches it before the callback is
        // detached and uninit runs.
        stopPlay();
        if (zegoMediaPlayer != null) {
            zegoMediaPlayer.setEventWithIndexCallback(null);
            zegoMediaPlayer.uninit();
        }
        zegoMediaPlayer = null;
        zegoMediaPlayerCallback = null;
    }

    @Override
    public void startPlay(String uri, VoicePlayer3.Callback callback) {
        Logger.logInfo(StringUtil.format2("%s start", TAG));
        if (isDestroyed()) {
            Logger.logInfo(StringUtil.format2("%s start：isDestroyed", TAG));
            return;
        }
        // Stops the current playback first; stopPlay also clears the old callback.
        if (playing) stopPlay();

        // Assigned after the stop because stopPlay clears the callback.
        this.callback = callback;
        zegoMediaPlayer.start(uri, false);
    }

    @Override
    public void stopPlay() {
        Logger.logInfo(StringUtil.format2("%s stop", TAG));
        // Cleared before stopping, so end or error events from the stopped playback do not report
        // completion.
        callback = null;
        if (isDestroyed()) {
            Logger.logWarning(StringUtil.format2("%s stopPlay：isDestroyed", TAG));
            return;
        }
        zegoMediaPlayer.stop();
    }

    @Override
    public boolean isPlaying() {
        return !isDestroyed() && playing;
    }


    /**
     * Type 0 gets 90% of the stream maximum and any other type gets 50%; after destroy this does
     * nothing.
     */
    public void setPlayerType(int playerType) {
        if (zegoMediaPlayer != null) {
            zegoMediaPlayer.setPlayerType(playerType);
            if (playerType == 0) {
                setVolume(90);
            } else {
                setVolume(50);
            }
        }
    }

    public void setVolume(int volume) {
        AudioManager audioManager = ((AudioManager) App.instance.getSystemService(Context.AUDIO_SERVICE));
        if (audioManager != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            Logger.logInfo("maxVolume:" + maxVolume, false);
            // Integer percent of the maximum: 70 with a maximum of 15 gives 1050 / 100 = 10. If
            // the result falls below 1 (5 with a maximum of 15 gives 0), the maximum is used
            // instead.
            int result = volume * maxVolume / 100;
            Logger.logInfo("calculate volume:" + result);
            if (result < 1) result = maxVolume;
            Logger.logInfo(StringUtil.format2("%s set volume=%d", TAG, result));
            // Flags of 0 set the volume without showing the system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, result, 0);
        }
        // The player's own volume is always 100; loudness comes only from the system stream.
        zegoMediaPlayer.setVolume(100);
    }

}
