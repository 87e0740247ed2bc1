package com.obrozo.gradetest.module.record;

/**
 * Holder of the voice-playback completion callback used by the zego voice players.
 */
public class VoicePlayer3 {

    /**
     * Listener for the end of playback. It has no error or cancel method.
     */
    public interface Callback {
        /** 播完了 */
        void onComplete();
    }
}
