/*
 * Callbacks a playback view receives from PlayerCenter about progress, play and pause, start and
 * end, buffering, readiness and restored state after a view swap, plus the TextureView that
 * CommonPlayer renders into.
 */
package com.obrozo.gradetest.zego.videoplay;

import android.view.TextureView;

public interface PlayerViewItf {
    void onDataSourceChanged(long total);

    void onSeek(long second, long total);

    void onPlayPause(boolean playing);

    void onStartEnd(boolean start);

    void updateTotal(long total);

    void onEnterFullScreen(boolean isFullScreen);

    void showBuffering(boolean buffering);

    void loadPrePlayerViewState(long second, long total, boolean playing);

    void setReady(boolean ready);

    void showHidePanel(boolean hide);

    TextureView getTextureView();
}
