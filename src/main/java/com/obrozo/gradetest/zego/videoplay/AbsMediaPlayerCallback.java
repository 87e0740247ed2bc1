/*
 * Turns the Zego media player's indexed callback interface into index-free abstract methods for
 * one player. Each SDK event is dropped unless its index equals the one fixed at construction,
 * default 0, so each instance reacts only to the player it was built for. Matched events are
 * logged and forwarded. onPlayError also maps the SDK's negative error codes to text messages, and
 * onProcessInterval forwards without logging.
 */
package com.obrozo.gradetest.zego.videoplay;

import android.graphics.Bitmap;

import com.obrozo.lib.log.Logger;
import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;

public abstract class AbsMediaPlayerCallback implements IZegoMediaPlayerWithIndexCallback {
    private final String TAG = AbsMediaPlayerCallback.class.getSimpleName();
    /**
     * Player index this callback answers to; fixed for the object's life.
     */
    private final int index;

    /**
     * Listens for the player at index 0.
     */
    public AbsMediaPlayerCallback() {
        this(0);
    }

    public AbsMediaPlayerCallback(int index) {
        this.index = index;
    }

    private void log(String text) {
        Logger.logInfo(TAG + " " + text, false);
    }

    /**
     * Checked first in every SDK callback; a mismatch returns before any logging or forwarding.
     */
    private boolean matchCurrentPlayerIndex(int index) {
        return this.index == index;
    }

    @Override
    public void onPlayStart(int index) {
        if (!matchCurrentPlayerIndex(index)) return;
        log("onPlayStart");
        onPlayStart();
    }

    @Override
    public void onPlayPause(int index) {
        if (!matchCurrentPlayerIndex(index)) return;
        log("onPlayPause");
        onPlayPause();
    }

    @Override
    public void onPlayStop(int index) {
        if (!matchCurrentPlayerIndex(index)) return;
        log("onPlayStop");
        onPlayStop();
    }


    @Override
    public void onPlayResume(int index) {
        if (!matchCurrentPlayerIndex(index)) return;
        log("onPlayResume");
        onPlayResume();
    }

    /**
     * Example: code -3 at the matched index reaches the subclass as onPlayError(-3) with the
     * cannot-decode message. An unlisted code such as -9 gets the unknown-error text, and 0 is not
     * forwarded. Errors, unlike the other events, are not logged here.
     */
    @Override
    public void onPlayError(int errorCode, int index) {
        if (!matchCurrentPlayerIndex(index)) return;
        // 0 表示无错误
        if (errorCode == 0) {
            return;
        }
        String errorMsg;
        switch (errorCode) {
            case -1: {
                errorMsg = "文件格式不支持";
            }
            break;
            case -3: {
                errorMsg = "文件无法解码";
            }
            break;
            case -2: {
                errorMsg = "配置文件获取失败，路径不存在";
            }
            break;
            case -5: {
                errorMsg = "文件解析过程中出现错误";
            }
            break;
            case -4: {
                errorMsg = "文件中没有可播放的音视频流";
            }
            break;
            case -6: {
                errorMsg = "文件播放过程中出现丢帧，视频解码性能不够";
            }
            break;
            case -7: {
                errorMsg = "视频播放超时";
            }
            break;
            default: {
                errorMsg = "未知的播放错误";
            }
            break;
        }
        onPlayError(errorCode, errorMsg);
    }

    @Override
    public void onVideoBegin(int index) {
        if (!matchCurrentPlayerIndex(index)) return;
        log("onVideoBegin");
        onVideoBegin();
    }


    @Override
    public void onAudioBegin(int index) {
        if (!matchCurrentPlayerIndex(index)) return;
        log("onAudioBegin");
        onAudioBegin();
    }

    @Override
    public void onPlayEnd(int index) {
        if (!matchCurrentPlayerIndex(index)) return;
        log("onPlayEnd");
        onPlayEnd();
    }


    @Override
    public void onBufferBegin(int index) {
        if (!matchCurrentPlayerIndex(index)) return;
        log("onBufferBegin");
        onBufferBegin();
    }

    @Override
    public void onBufferEnd(int index) {
        if (!matchCurrentPlayerIndex(index)) return;
        log("onBufferEnd");
        onBufferEnd();
    }

    /**
     * Progress events are forwarded without a log line, unlike the other matched events.
     */
    @Override
    public void onProcessInterval(long progress, int index) {
        if (!matchCurrentPlayerIndex(index)) return;
        onProcessInterval(progress);
    }

    @Override
    public void onSnapshot(Bitmap bitmap, int index) {
        if (!matchCurrentPlayerIndex(index)) return;
        log("onSnapshot");
        onSnapshot(bitmap);
    }

    @Override
    public void onReadEOF(int index) {
        if (!matchCurrentPlayerIndex(index)) return;
        log("onReadEOF");
        onReadEOF();
    }

    /**
     * The error code and progress are logged and passed on unchanged; no code mapping is done
     * here.
     */
    @Override
    public void onSeekComplete(int errorCode, long progress, int index) {
        if (!matchCurrentPlayerIndex(index)) return;
        log("onSeekComplete(code = " + errorCode + ",progress = " + progress + ")");
        onSeekComplete(errorCode, progress);
    }

    @Override
    public void onLoadComplete(int index) {
        if (!matchCurrentPlayerIndex(index)) return;
        log("onLoadComplete");
        onLoadComplete();
    }


    /**
     * Subclasses implement all fifteen forwarded events, each called only for the matched index
     * and without the index argument.
     */
    public abstract void onPlayStart();

    public abstract void onPlayPause();

    public abstract void onPlayStop();

    public abstract void onPlayResume();

    public abstract void onPlayError(int errorCode, String errorMsg);

    public abstract void onVideoBegin();

    public abstract void onAudioBegin();

    public abstract void onPlayEnd();

    public abstract void onBufferBegin();

    public abstract void onBufferEnd();

    /**
     * Receives the progress value from onProcessInterval(long, int) under the name time.
     */
    public abstract void onProcessInterval(long time);

    public abstract void onSnapshot(Bitmap bitmap);

    public abstract void onReadEOF();

    public abstract void onSeekComplete(int errorCode, long progress);

    public abstract void onLoadComplete();


}
