/*
 * Contract that PlayerCenter drives and CommonPlayer implements, covering lifecycle, data source
 * and view binding, play controls and progress. Positions and totals are whole seconds.
 */
package com.obrozo.gradetest.zego.videoplay;

public interface PlayerItf {

    long getCurSecond();

    long getTotalSecond();

    /**
     * CommonPlayer clamps toSecond to the total before seeking.
     */
    void seekTo(long toSecond, long total);

    void init(final long duration);

    void unInit();

    /**
     * 设置数据源
     */
    void setDataSource(final String filePath, final long total);

    /**
     * 设置播放视图
     */
    void setView(PlayerViewItf zegoPreviewView);


    /**
     * 重置数据源
     */
    void resetDataSource(final String filePath, final long total);

    /**
     * 重置播放视图，本地视频会 seek 到当前进度
     */
    void resetView(PlayerViewItf playerTextureView);


    /**
     * 播放
     */
    void play(final String filePath, final boolean resume);

    /**
     * 暂停
     */
    void pause();

    /**
     * 继续
     */
    void resume();

    /**
     * 停止
     */
    void stop();
}
