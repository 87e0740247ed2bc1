package com.obrozo.gradetest.util.record;

import android.media.MediaRecorder;

/**
 * MediaRecorder settings for an audio recording. The builder's defaults: microphone, one channel,
 * MPEG-4 with AAC, 128 kbit/s, 44.1 kHz, no duration limit (0).
 */
public class AudioRecordConfig {

    public final int audioSource;
    public final int channels;
    public final int outputFormat;
    public final int audioEncoder;
    public final int bitRate;
    public final int samplingRate;
    public final int maxDuration;

    private AudioRecordConfig(Builder builder) {
        this.audioSource = builder.audioSource;
        this.channels = builder.channels;
        this.outputFormat = builder.outputFormat;
        this.audioEncoder = builder.audioEncoder;
        this.bitRate = builder.bitRate;
        this.samplingRate = builder.samplingRate;
        this.maxDuration = builder.maxDuration;
    }

    /**
     * Builds an AudioRecordConfig; every value has a default.
     */
    public static class Builder {
        private int audioSource = MediaRecorder.AudioSource.MIC;
        private int channels = 1;
        private int outputFormat = MediaRecorder.OutputFormat.MPEG_4;
        private int audioEncoder = MediaRecorder.AudioEncoder.AAC;
        private int bitRate = 128000;
        private int samplingRate = 44100;
        private int maxDuration = 0;

        public AudioRecordConfig build() {
            return new AudioRecordConfig(this);
        }
    }
}
