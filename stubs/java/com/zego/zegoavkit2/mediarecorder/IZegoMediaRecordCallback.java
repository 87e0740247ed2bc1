// Stand-in for the Zego LiveRoom SDK (not served here): only the members the app calls.
package com.zego.zegoavkit2.mediarecorder;

/**
 * Told of recording events: 5 recording started, 6 recording stopped (file complete), other
 * non-zero codes are errors (3: the file could not be opened, 9: write failed).
 */
public interface IZegoMediaRecordCallback {
    void onMediaRecord(int errCode, ZegoMediaRecordChannelIndex channelIndex, String storagePath);
}
