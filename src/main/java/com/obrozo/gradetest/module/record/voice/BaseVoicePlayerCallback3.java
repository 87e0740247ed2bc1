/*
 * Adapts the Zego media player's indexed event interface into a few hooks for one player index.
 * Every event first compares its index with the one given to the constructor and returns at once
 * on a mismatch. Play start, stop and end go to the abstract onStart, onStop and onEnd, and play
 * errors are routed to onEnd as well; load completion and progress go to the overridable onLoaded
 * and onProgress, which only log by default. All remaining events are only logged.
 */
package com.obrozo.gradetest.module.record.voice;

import android.graphics.Bitmap;

import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.lib.log.Logger;
import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;

/**
 * 放音SDK回调
 */
public abstract class BaseVoicePlayerCallback3 implements IZegoMediaPlayerWithIndexCallback {

    /**
     * Fixed at construction; VoicePlayer builds a new handler each time it switches index, so one
     * handler never follows two indexes.
     */
    private int playerIndex;

    public BaseVoicePlayerCallback3(int playerIndex) {
        this.playerIndex = playerIndex;
    }

    private void log(String msg) {
        // Every log line carries the index, so events from different player instances can be told
        // apart in the log.
        Logger.logInfo(StringUtil.format2("%s:playerIndex=%d", msg, playerIndex));
    }

    @Override
    public void onAudioBegin(int playerIndex) {
        if (this.playerIndex != playerIndex) return;

        log("onAudioBegin");
    }

    @Override
    public void onBufferBegin(int playerIndex) {
        if (this.playerIndex != playerIndex) return;

        log("onBufferBegin");
    }

    @Override
    public void onBufferEnd(int playerIndex) {
        if (this.playerIndex != playerIndex) return;

        log("onBufferEnd");
    }

    @Override
    public void onLoadComplete(int playerIndex) {
        if (this.playerIndex != playerIndex) return;

        onLoaded(playerIndex);
    }

    /**
     * 资源加载完成
     */
    public void onLoaded(int playerIndex){

        log("onLoaded");
    }

    @Override
    public void onPlayEnd(int playerIndex) {
        if (this.playerIndex != playerIndex) return;

        log("onPlayEnd");

        onEnd(playerIndex);
    }

    /**
     * 播放结束
     */
    protected abstract void onEnd(int playerIndex);

    @Override
    public void onPlayError(int errorCode, int playerIndex) {
        if (this.playerIndex != playerIndex) return;

        log("onPlayError");
        // After logging the code, an error is handled as an end, so subclasses get one exit path
        // whether playback finished or failed.
        Logger.logInfo(StringUtil.format2("errorCode = %d", errorCode));

        onEnd(playerIndex);
    }

    @Override
    public void onPlayPause(int playerIndex) {
        if (this.playerIndex != playerIndex) return;

        log("onPlayPause");
    }

    @Override
    public void onPlayResume(int playerIndex) {
        if (this.playerIndex != playerIndex) return;

        log("onPlayResume");
    }

    @Override
    public void onPlayStart(int playerIndex) {
        if (this.playerIndex != playerIndex) return;

        log("onPlayStart");

        onStart(playerIndex);
    }

    /**
     * 播放开始
     */
    protected abstract void onStart(int playerIndex);

    @Override
    public void onPlayStop(int playerIndex) {
        if (this.playerIndex != playerIndex) return;

        log("onPlayStop");

        onStop(playerIndex);
    }

    /**
     * 播放停止
     */
    protected abstract void onStop(int playerIndex);

    @Override
    public void onProcessInterval(long progress, int playerIndex) {
        if (this.playerIndex != playerIndex) return;

        onProgress(progress, playerIndex);
    }

    /**
     * 播放进度
     */
    public void onProgress(long progress, int playerIndex){

        log("onProgress");
    }

    @Override
    public void onReadEOF(int playerIndex) {
        if (this.playerIndex != playerIndex) return;

        log("onReadEOF");
    }

    @Override
    public void onSeekComplete(int errorCode, long position, int playerIndex) {
        if (this.playerIndex != playerIndex) return;

        log("onSeekComplete");
    }

    @Override
    public void onSnapshot(Bitmap bitmap, int playerIndex) {
        if (this.playerIndex != playerIndex) return;

        log("onSnapshot");
    }

    @Override
    public void onVideoBegin(int playerIndex) {
        if (this.playerIndex != playerIndex) return;

        log("onVideoBegin");
    }
}
