package com.obrozo.gradetest.module.record;

/**
 * Listener for the end of playback. It has no error or cancel method.
 */
public interface VoicePlayer3$Callback {
		/** 播完了 */
		void onComplete();
	}
