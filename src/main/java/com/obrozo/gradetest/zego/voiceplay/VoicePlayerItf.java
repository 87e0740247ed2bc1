/*
 * Voice player contract: init and destroy bracket its life, and startPlay takes the completion
 * callback.
 */
package com.obrozo.gradetest.zego.voiceplay;

import com.obrozo.gradetest.module.record.VoicePlayer3;

public interface VoicePlayerItf {

    void init();

    void destroy();

    void startPlay(String resourceUri, VoicePlayer3.Callback callback);

    void stopPlay();

    boolean isPlaying();

}
