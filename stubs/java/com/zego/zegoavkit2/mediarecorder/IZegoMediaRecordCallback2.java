// Stand-in for the Zego LiveRoom SDK (not served here): only the members the app calls.
package com.zego.zegoavkit2.mediarecorder;

import com.zego.zegoavkit2.entities.ZegoPublishStreamQuality;

/**
 * Also told the progress of a recording (duration in ms, size in bytes) at the interval given to
 * startRecord.
 */
public interface IZegoMediaRecordCallback2 extends IZegoMediaRecordCallback {
    void onRecordStatusUpdate(ZegoMediaRecordChannelIndex channelIndex, String storagePath, long duration,
                              long fileSize, ZegoPublishStreamQuality quality);
}
