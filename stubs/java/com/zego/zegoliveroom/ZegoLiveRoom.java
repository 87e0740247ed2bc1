// Stand-in for the Zego LiveRoom SDK (not served here): only the members the app calls.
package com.zego.zegoliveroom;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;
import com.zego.zegoliveroom.callback.IZegoSnapshotCompletionCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;

/**
 * A plain device stand-in for the live-room engine: every setting is accepted, the preview
 * "starts" at once, and a snapshot is the image file named by the system property
 * zego.camera.frame (a plain grey frame of the capture size when unset or unreadable).
 */
public class ZegoLiveRoom {
    /** System property naming the image file the camera "sees". */
    public static final String CAMERA_FRAME_PROPERTY = "zego.camera.frame";

    private static SDKContext sdkContext;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ZegoAvConfig avConfig = new ZegoAvConfig(3);
    private View previewView;
    private boolean previewing;
    private IZegoDeviceEventCallback deviceEventCallback;

    /** What the engine needs from the app. */
    public interface SDKContext {
        Application getAppContext();

        String getSoFullPath();

        String getLogPath();
    }

    public static void setTestEnv(boolean testEnv) {
    }

    public static void setAudioDeviceMode(int mode) {
    }

    /** Returns 0: the engine is always available. */
    public static int setSDKContext(SDKContext context) {
        sdkContext = context;
        return 0;
    }

    public static void setUser(String userId, String userName) {
    }

    public static void requireHardwareEncoder(boolean require) {
    }

    public static String version() {
        return "stand-in";
    }

    public static String version2() {
        return "stand-in";
    }

    public boolean initSDK(long appId, byte[] signKey) {
        return true;
    }

    public boolean unInitSDK() {
        previewing = false;
        previewView = null;
        return true;
    }

    public void setLatencyMode(int mode) {
    }

    public boolean setPreviewViewMode(int mode) {
        return true;
    }

    public void enableNoiseSuppress(boolean enable) {
    }

    public boolean enableAEC(boolean enable) {
        return true;
    }

    public boolean enableAGC(boolean enable) {
        return true;
    }

    public void enableMicDevice(boolean enable) {
    }

    public void setZegoDeviceEventCallback(IZegoDeviceEventCallback callback) {
        this.deviceEventCallback = callback;
    }

    public boolean setPreviewView(View view) {
        this.previewView = view;
        return true;
    }

    public boolean startPreview() {
        previewing = true;
        return true;
    }

    public boolean stopPreview() {
        previewing = false;
        return true;
    }

    public boolean setAudioBitrate(int bitrate) {
        return true;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        this.avConfig = config;
        return true;
    }

    public boolean setAppOrientation(int orientation) {
        return true;
    }

    public boolean setFrontCam(boolean front) {
        return true;
    }

    /** Hands the current camera frame to the callback on the main thread. */
    public boolean takePreviewSnapshot(final IZegoSnapshotCompletionCallback callback) {
        final Bitmap frame = cameraFrame(avConfig.getVideoCaptureResolutionWidth(), avConfig.getVideoCaptureResolutionHeight());
        mainHandler.post(() -> callback.onZegoSnapshotCompletion(frame));
        return true;
    }

    private static Bitmap cameraFrame(int width, int height) {
        String path = System.getProperty(CAMERA_FRAME_PROPERTY);
        if (path != null && !path.isEmpty()) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                return bitmap;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }
}
