package com.obrozo.gradetest.zego.player;

/**
 * 播放子状态
 */
public enum PlayingSubState {
    /**
     * 正在请求，未真实播放
     */
    Requesting,
    /**
     * 播放开始，正式播放
     */
    PlayBegin,
    /**
     * 暂停
     */
    Paused,
    /**
     * 缓冲中
     */
    Buffering,
}
