// Stand-in for the Zego LiveRoom SDK (not served here): only the members the app calls.
package com.zego.zegoliveroom.callback;

/**
 * Told when a camera or microphone fails.
 */
public interface IZegoDeviceEventCallback {
    void onDeviceError(String deviceName, int errorCode);
}
