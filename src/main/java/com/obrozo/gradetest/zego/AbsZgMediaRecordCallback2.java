/*
 * Adapts the Zego media recorder callback by dropping events from every channel except one. For a
 * matching channel, it first forwards the raw result to an optional MediaRecordCallback. It then
 * logs a readable message for the result code and finally calls a simpler two-argument
 * onMediaRecord for subclasses. Progress updates on the matching channel are only logged.
 */
package com.obrozo.gradetest.zego;

import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.lib.log.Logger;
import com.zego.zegoavkit2.entities.ZegoPublishStreamQuality;
import com.zego.zegoavkit2.mediarecorder.IZegoMediaRecordCallback2;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordChannelIndex;

import java.util.Objects;

public abstract class AbsZgMediaRecordCallback2 implements IZegoMediaRecordCallback2 {
    private final String TAG = AbsZgMediaRecordCallback2.class.getSimpleName();
    /**
     * Events whose channel does not equal this value are ignored.
     */
    private final ZegoMediaRecordChannelIndex mediaRecordChannelIndex;
    private final MediaRecordCallback mediaRecordCallback;

    /**
     * 这种情况，TAG表示相同的类名，在log上看不出来区别
     * 另外可以考虑使用时间戳缀到末尾；目前不需要
     */
    public AbsZgMediaRecordCallback2() {
        // Follows the MAIN channel and forwards nothing.
        this(ZegoMediaRecordChannelIndex.MAIN, null);
    }

    public AbsZgMediaRecordCallback2(ZegoMediaRecordChannelIndex mediaRecordChannelIndex,
                                     MediaRecordCallback mediaRecordCallback) {
        this.mediaRecordChannelIndex = mediaRecordChannelIndex;
        this.mediaRecordCallback = mediaRecordCallback;
    }

    private boolean isSameChannel(ZegoMediaRecordChannelIndex channelIndex) {
        // Objects.equals lets a null channel on either side match only another null.
        return Objects.equals(mediaRecordChannelIndex, channelIndex);
    }

    private void log(String msg) {
        String content = TAG + " " + msg;
        Logger.logInfo(content, false);
    }

    /**
     * Runs only for this channel, after forwarding and logging.
     */
    public abstract void onMediaRecord(int errCode, String path);

    /**
     * @param errCode             录制结果。0 表示成功，非 0 为错误码
     * @param mediaRecordChannel  录制通道
     * @param storagePath         已录制文件的存储路径
     */
    @Override
    public void onMediaRecord(int errCode,
                              ZegoMediaRecordChannelIndex mediaRecordChannel,
                              String storagePath) {
        if (!isSameChannel(mediaRecordChannel)) {
            return;
        }

        // Forwarded before the message lookup, with TAG passed as the name of the owner.
        if (mediaRecordCallback != null) {
            mediaRecordCallback.onMediaRecordStatusChanged(errCode, storagePath, TAG);
        }

        String errMsg;
        // Codes 0 to 9 map to fixed messages, and any other value, negatives included, maps to the
        // unknown message. Code 6 gives the stop-recording text.
        switch (errCode) {
            case 0:
                errMsg = "成功";
                break;
            case 1:
                errMsg = "路径太长";
                break;
            case 2:
                errMsg = "初始化 avcontext 失败";
                break;
            case 3:
                errMsg = "打开文件失败";
                break;
            case 4:
                errMsg = "写文件头失败";
                break;
            case 5:
                errMsg = "开始录制";
                break;
            case 6:
                errMsg = "停止录制";
                break;
            case 7:
                errMsg = "剩余空间不够";
                break;
            case 8:
                errMsg = "文件句柄异常";
                break;
            case 9:
                errMsg = "IO异常";
                break;
            default:
                errMsg = "未知异常";
                break;
        }
        log("onMediaRecord errorMsg:" + errMsg);

        // The subclass hook runs last, with the code unchanged.
        onMediaRecord(errCode, storagePath);
    }

    @Override
    public void onRecordStatusUpdate(ZegoMediaRecordChannelIndex channel, String recordPath
            , long duration, long fileSize, ZegoPublishStreamQuality currentQuality) {
        if (!isSameChannel(channel)) {
            return;
        }
        // Duration is logged in milliseconds and size in bytes.
        String content = StringUtil.format2("%s onRecordStatusUpdate:duration(millis)=%d,fileSize(byte)=%d",
                TAG, duration, fileSize);
        Logger.logInfo(content, false);
    }
}
