// Stand-in for the Zego LiveRoom SDK (not served here): only the members the app calls.
package com.zego.zegoavkit2.mediarecorder;

/**
 * The container a recording is written in.
 */
public enum ZegoMediaRecordFormat {
    FLV, MP4, AAC
}
