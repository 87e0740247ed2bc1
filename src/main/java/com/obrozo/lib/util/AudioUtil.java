package com.obrozo.lib.util;

import android.content.Context;
import android.media.AudioManager;

import com.obrozo.gradetest.App;

/**
 * Audio volume helpers.
 */
public class AudioUtil {

    /**
     * Current media (music stream) volume as a percentage of its maximum, 0-100.
     */
    public static int getCurrentMusicVolumePercent() {
        AudioManager audioManager = (AudioManager) App.instance.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return 0;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max <= 0) {
            return 0;
        }
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }
}
