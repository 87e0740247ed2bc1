// Stand-in for the Zego LiveRoom SDK (not served here): only the members the app calls.
package com.zego.zegoavkit2;

import android.graphics.Bitmap;

/**
 * Player events, each tagged with the player index given to ZegoMediaPlayer.init.
 */
public interface IZegoMediaPlayerWithIndexCallback {
    void onPlayStart(int index);

    void onPlayPause(int index);

    void onPlayStop(int index);

    void onPlayResume(int index);

    /** errorCode -1 format unsupported, -2 path not found, -3 cannot decode. */
    void onPlayError(int errorCode, int index);

    void onVideoBegin(int index);

    void onAudioBegin(int index);

    void onPlayEnd(int index);

    void onBufferBegin(int index);

    void onBufferEnd(int index);

    /** Position in ms, at the interval given to setProcessInterval. */
    void onProcessInterval(long timestamp, int index);

    void onSnapshot(Bitmap bitmap, int index);

    void onReadEOF(int index);

    void onSeekComplete(int errorCode, long millisecond, int index);

    void onLoadComplete(int index);
}
