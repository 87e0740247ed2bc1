// Stand-in for the Zego LiveRoom SDK (not served here): only the members the app calls.
package com.zego.zegoavkit2;

/**
 * Handed raw video frames of a player.
 */
public interface IZegoMediaPlayerVideoPlayWithIndexCallback {
    void onPlayVideoData(byte[] data, int dataLen, int videoDataFormat, int index);
}
