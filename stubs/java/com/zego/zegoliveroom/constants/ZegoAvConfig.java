// Stand-in for the Zego LiveRoom SDK (not served here): only the members the app calls.
package com.zego.zegoliveroom.constants;

/**
 * Video capture and encode settings, starting from a preset level.
 */
public class ZegoAvConfig {
    private int videoBitrate;
    private int videoFPS;
    private int encodeWidth;
    private int encodeHeight;
    private int captureWidth;
    private int captureHeight;

    public ZegoAvConfig(int level) {
        setVideoEncodeResolution(640, 360);
        setVideoCaptureResolution(640, 360);
        videoFPS = 15;
        videoBitrate = 600 * 1000;
    }

    public void setVideoBitrate(int bitrate) {
        this.videoBitrate = bitrate;
    }

    public void setVideoFPS(int fps) {
        this.videoFPS = fps;
    }

    public void setVideoEncodeResolution(int width, int height) {
        this.encodeWidth = width;
        this.encodeHeight = height;
    }

    public void setVideoCaptureResolution(int width, int height) {
        this.captureWidth = width;
        this.captureHeight = height;
    }

    public int getVideoCaptureResolutionWidth() {
        return captureWidth;
    }

    public int getVideoCaptureResolutionHeight() {
        return captureHeight;
    }
}
