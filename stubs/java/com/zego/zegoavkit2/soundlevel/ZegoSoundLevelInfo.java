// Stand-in for the Zego LiveRoom SDK (not served here): only the members the app calls.
package com.zego.zegoavkit2.soundlevel;

/**
 * The sound level (0-100) of one stream.
 */
public class ZegoSoundLevelInfo {
    public String streamID = "";
    public float soundLevel;
}
