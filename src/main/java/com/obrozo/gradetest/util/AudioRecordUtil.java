/*
 * Records audio to a file through one MediaRecorder held in static fields, along with the current
 * callback and a recording flag, so only one recording is tracked at a time. startRecord
 * configures and starts the recorder and reports start or failure; stopRecord stops and releases
 * it; releaseRecorder drops the callback and the recorder without stopping. Failures reach
 * onRecordFile with a message, and a normal stop reaches onRecordStateChanged.
 */
package com.obrozo.gradetest.util;

import android.media.MediaRecorder;

import com.obrozo.gradetest.callback.AudioRecordCallback;
import com.obrozo.gradetest.util.record.AudioRecordConfig;
import com.obrozo.lib.log.Logger;

public class AudioRecordUtil {
    private static AudioRecordCallback callback;
    private static MediaRecorder recorder;
    private static boolean recording;

    public static void startRecord(String filePath, AudioRecordConfig audioRecordConfig,
                                   AudioRecordCallback recordCallback) {
        // Reuses a recorder left from an earlier call; the field is null after any stop, failure
        // or release.
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        // Replaces any earlier callback, so only the latest caller hears later events.
        AudioRecordUtil.callback = recordCallback;
        try {
            // MediaRecorder needs the audio source set before the output format, and the format
            // set before the encoder; reordering these calls throws IllegalStateException.
            recorder.setAudioSource(audioRecordConfig.audioSource);
            Logger.logInfo("channel:" + audioRecordConfig.channels);
            recorder.setAudioChannels(audioRecordConfig.channels);
            recorder.setOutputFormat(audioRecordConfig.outputFormat);
            recorder.setAudioEncoder(audioRecordConfig.audioEncoder);
            // 录制时长
            recorder.setMaxDuration(audioRecordConfig.maxDuration);
            recorder.setAudioEncodingBitRate(audioRecordConfig.bitRate);
            recorder.setAudioSamplingRate(audioRecordConfig.samplingRate);

            // The listener reads the static callback when it fires. It clears the flag and
            // releases the recorder, so the next start creates a new one.
            recorder.setOnErrorListener((mediaRecorder, what, extra) -> {
                if (callback != null) {
                    String error = "what=" + what + ",extra=" + extra;
                    Logger.logInfo("record onError:" + error, false);
                    callback.onRecordFile(error);
                }
                recording = false;
                mediaRecorder.release();
                if (recorder == mediaRecorder) {
                    recorder = null;
                }
            });
            //设置输出的文件
            recorder.setOutputFile(filePath);
            // prepare must come after setOutputFile and before start.
            recorder.prepare();
            // 开始录制
            recorder.start();
            if (callback != null) {
                callback.onRecordStart();
            }
            // The flag is set only after start returns without throwing.
            recording = true;
        } catch (Exception e) {
            String error = e.getMessage();
            Logger.logInfo("exception:" + error, false);
            if (callback != null) {
                callback.onRecordFile(error);
            }
            // On failure the recorder is released and cleared, so the next start builds a new one.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
    }

    public static void stopRecord() {
        // When nothing is recording, the callback hears false and no recorder method is called.
        if (!recording) {
            if (callback != null) {
                callback.onRecordStateChanged(false);
            }
            return;
        }
        if (recorder == null) {
            recording = false;
            return;
        }

        // The error listener is detached first so it cannot release the recorder while this method
        // stops it.
        recorder.setOnErrorListener(null);
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was captured, for
            // example right after start; the catch reports that as a recording that was too short.
            recorder.stop();
            recorder.release();
            if (AudioRecordUtil.callback != null) {
                AudioRecordUtil.callback.onRecordStateChanged(true);
            }
            recorder = null;
        } catch (Exception e) {
            if (AudioRecordUtil.callback != null) {
                Logger.logInfo("stopRecord error:" + e.getMessage());
                AudioRecordUtil.callback.onRecordFile("录制时间太短");
            }
            // On that path the callback is dropped too, so no later events reach it.
            releaseRecorder();
        }
        recording = false;
    }

    public static void releaseRecorder(){
        // The callback is cleared first, so no further events reach it even if releasing fails.
        if (callback != null) {
            callback = null;
        }
        if (recorder != null) {
            try {
                recorder.setOnErrorListener(null);
                recorder.release();
                recorder = null;
                recording = false;
            } catch (Exception e) {
                Logger.logInfo("release error:" + e.getMessage(), false);
            }
        }
    }
}
