// Stand-in for the Zego LiveRoom SDK (not served here): only the members the app calls.
package com.zego.zegoavkit2.mediarecorder;

/**
 * What a recording holds.
 */
public enum ZegoMediaRecordType {
    AUDIO, BOTH
}
