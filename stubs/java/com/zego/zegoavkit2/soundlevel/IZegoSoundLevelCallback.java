// Stand-in for the Zego LiveRoom SDK (not served here): only the members the app calls.
package com.zego.zegoavkit2.soundlevel;

/**
 * Told the sound levels of played streams and of the local capture, once per cycle.
 */
public interface IZegoSoundLevelCallback {
    void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos);

    void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo);
}
