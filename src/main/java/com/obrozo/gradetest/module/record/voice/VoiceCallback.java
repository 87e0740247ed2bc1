/*
 * Tells a voice's owner that its playback ended, errored or timed out.
 */
package com.obrozo.gradetest.module.record.voice;

public interface VoiceCallback {

    /**
     * 播放结束的回调
     */
    void onComplete();
}
