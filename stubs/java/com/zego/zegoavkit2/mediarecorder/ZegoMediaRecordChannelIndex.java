// Stand-in for the Zego LiveRoom SDK (not served here): only the members the app calls.
package com.zego.zegoavkit2.mediarecorder;

/**
 * Which capture channel a recording takes.
 */
public enum ZegoMediaRecordChannelIndex {
    MAIN
}
