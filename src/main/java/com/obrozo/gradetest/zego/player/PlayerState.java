package com.obrozo.gradetest.zego.player;

/**
 * 一级状态，媒体流的播放状态
 */
public enum PlayerState {
    /**
     * 停止
     */
    Stopped,
    /**
     * 停止中
     */
    Stopping,
    /**
     * 播放，除了停止中和停止状态的其它状态
     */
    Playing,
}
