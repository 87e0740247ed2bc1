/*
 * A process step that, when started, hands its voice text and keepOpen flag to the callback's
 * setMessageResult and does nothing more; with a null callback start has no effect.
 */
package com.obrozo.gradetest.module.record.process.voice;

import com.obrozo.gradetest.module.record.Process2;
import com.obrozo.gradetest.module.record.callback.ProcessCallback;

/**
 * 把语音文本和keepOpen交给回调处理
 */
public class VoiceProcess extends Process2 {
    private final String tag = VoiceProcess.class.getSimpleName();
    private String voiceText;
    private boolean keepOpen;

    public VoiceProcess(ProcessCallback callback, String voiceText, boolean keepOpen) {
        super(callback);
        this.voiceText = voiceText;
        this.keepOpen = keepOpen;
    }

    /**
     * Returns the simple class name, which is the step's only description.
     */
    @Override
    public String getDescription() {
        return tag;
    }

    @Override
    public void start() {
        if (callback != null){
            callback.setMessageResult(voiceText,keepOpen);
        }
    }
}
