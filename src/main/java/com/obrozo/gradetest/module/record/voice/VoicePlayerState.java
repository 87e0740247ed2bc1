package com.obrozo.gradetest.module.record.voice;

/**
 * 播放的语音的状态
 */
public enum VoicePlayerState {
    /** 空闲状态，表示播放器没有在播放语音 */
    IDLE,
    /** 播放器正在启动去播放一条语音  */
    STARTING,
    /** 播放器正在播放一条语音 */
    PLAYING,
    /** 播放器正在停止播放一条语音 */
    STOPPING,
}
