package com.obrozo.gradetest.zego.recorder;

/**
 * 音频录制
 */
public interface IAudioRecord {

    /**
     * 资源释放
     */
    void end();

    /**
     * 设置音频编码相关参数
     */
    void init();

    /**
     * 真实结束
     * 释放{@link com.zego.zegoavkit2.mediarecorder.ZegoMediaRecorder}的回调，不停止录制
     */
    default void realEnd() {
    }

    /**
     * 尝试结束：停止当前录制
     *
     * @see #end()
     */
    default void tryEnd() {

    }

    /**
     * 开始录制
     */
    boolean start(String path);

    /**
     * @param resetPath 仅更换录制的文件（相当于重新开录）
     */
    boolean resetFilePath(String resetPath);

    /**
     * 最初状态，未设置文件路径
     */
    int STATE_ORIGIN = 0;
    /**
     * 重置路径后，需要启动录制状态
     */
    int STATE_TO_CALL_START = 1;
    /**
     * 开始录制后
     */
    int STATE_START_CALLED = 2;
    /**
     * 主动结束录制
     */
    int STATE_END_CALLED = 3;
}
