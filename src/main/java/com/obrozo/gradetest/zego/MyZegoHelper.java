/*
 * Holds the one shared ZegoLiveRoom instance for the process and sets it up. init releases any
 * earlier instance, sets global SDK options and the context with the log path, then creates and
 * initialises a new instance and applies the capture settings. soLoadSuccess records whether
 * setSDKContext returned a non-negative code. unInit clears that flag and releases the instance,
 * while stop only halts preview and keeps the instance. Recorders read the instance through
 * getZegoLiveRoom, which returns null before init and after unInit.
 */
package com.obrozo.gradetest.zego;

import com.obrozo.gradetest.App;
import com.obrozo.gradetest.util.GlobalParamUtil;
import com.obrozo.gradetest.util.PathUtil;
import com.obrozo.lib.log.Logger;
import com.zego.zegoliveroom.ZegoLiveRoom;

/**
 * 即構SDK
 */
public class MyZegoHelper {

    private static long mAppID = 0L;                   // zego appID
    private static byte[] mSignKey = new byte[32];     // zego sign key

    private static ZegoLiveRoom zegoLiveRoom;
    public static ZegoLiveRoom getZegoLiveRoom() { return zegoLiveRoom; }

    public static boolean soLoadSuccess = false;

    public static void init() {
        Logger.logError("MyZegoHelper init");

        // Releasing first means calling init twice never leaves an earlier instance initialised.
        unInit();
        ZegoLiveRoom.setTestEnv(false);
        ZegoLiveRoom.setAudioDeviceMode(2);    // 设置音频设备模式
        String logPath = PathUtil.getZegoLogFilePath();
        int errorCode = ZegoLiveRoom.setSDKContext(new MySDKContext(App.instance, logPath));
        Logger.logDebug("setSDKContext errorCode = " + errorCode, false);
        // A negative code marks the native load as failed, yet the steps below still create and
        // initialise the instance.
        soLoadSuccess = errorCode >= 0;
        Logger.logInfo("(init) soLoadSuccess = " + soLoadSuccess, false);
        ZegoLiveRoom.setUser("", "");
        zegoLiveRoom = new ZegoLiveRoom();
        zegoLiveRoom.initSDK(mAppID, mSignKey);

        zegoLiveRoom.setLatencyMode(2);
        zegoLiveRoom.setPreviewViewMode(0);
        zegoLiveRoom.enableNoiseSuppress(false);
        zegoLiveRoom.enableAEC(false);
        zegoLiveRoom.enableAGC(false);
        // The hardware encoder is requested only when the configured resolution index is above 0;
        // index 0 passes false.
        ZegoLiveRoom.requireHardwareEncoder(GlobalParamUtil.getVideoImageResolutionIndex() > 0);
        Logger.logInfo("ZegoLiveRoom.version2=" + ZegoLiveRoom.version2());
        Logger.logInfo("ZegoLiveRoom.version=" + ZegoLiveRoom.version());
    }

    public static void stop() {
        if (zegoLiveRoom == null)
            Logger.logError("MyZegoHelper stop:zegoLiveRoom is null");
        else {
            Logger.logError("MyZegoHelper stop:zegoLiveRoom not null");
            zegoLiveRoom.stopPreview();
        }
    }

    public static void unInit() {
        // Cleared even when no instance exists, so an absent or failed init reads as not loaded.
        soLoadSuccess = false;

        if (zegoLiveRoom == null)
            Logger.logError("MyZegoHelper unInit:zegoLiveRoom is null");
        else {
            Logger.logError("MyZegoHelper unInit:zegoLiveRoom not null");
            ZegoLiveRoom.setTestEnv(false);
            zegoLiveRoom.unInitSDK();
            // Dropping the reference makes getZegoLiveRoom return null until the next init.
            zegoLiveRoom = null;
        }
    }

}
