/*
 * Records microphone audio to a file through a ZegoMediaRecorder and reports results to a
 * MediaRecordCallback. The state field decides how the recorder's end event is handled. After end
 * or tryEnd it counts as a deliberate stop and onRecordEnd is forwarded. After resetFilePath it
 * counts as a file switch: the current recording is stopped, the SDK's end status is awaited, and
 * start runs on the new path, with a 1000 ms check reporting failure if that status never arrives.
 */
package com.obrozo.gradetest.zego.recorder;

import com.obrozo.gradetest.util.CommonAsyncUtil;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.GlobalParamUtil;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.zego.AbsZgMediaRecordCallback2;
import com.obrozo.gradetest.zego.MediaRecordCallback;
import com.obrozo.gradetest.zego.MyZegoDeviceEvent;
import com.obrozo.gradetest.zego.MyZegoHelper;
import com.obrozo.lib.log.Logger;
import com.zego.zegoavkit2.mediarecorder.IZegoMediaRecordCallback;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordChannelIndex;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordFormat;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordType;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecorder;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.io.File;

//通过换文件实现重新录制
public class AudioRecord implements IAudioRecord {
    /**
     * Creation time in milliseconds is appended so that logs and reset tokens from different
     * instances can be told apart.
     */
    protected final String TAG = AudioRecord.class.getSimpleName() + "_" + System.currentTimeMillis();
    private ZegoMediaRecorder zegoMediaRecorder;
    private ZegoLiveRoom zegoLiveRoom;
    protected String path;
    private MediaRecordCallback callback;
    private int state;
    /**
     * Set by resetFilePath and cleared together with resetPathToken by onResetEnd; a null in
     * either tells the end handler the switch already timed out.
     */
    private String resetPath;//新文件路径
    private String resetPathToken;

    public AudioRecord(MediaRecordCallback callback) {
        this.callback = callback;
        zegoMediaRecorder = createZegoMediaRecorder();
        zegoLiveRoom = MyZegoHelper.getZegoLiveRoom();
        // Device events go to the same callback that receives record results; the microphone
        // enabled here is only turned off again by end.
        zegoLiveRoom.setZegoDeviceEventCallback(new MyZegoDeviceEvent(callback));
        zegoLiveRoom.enableMicDevice(true);
        state = STATE_ORIGIN;
    }

    private ZegoMediaRecorder createZegoMediaRecorder() {
        Logger.logInfo(StringUtil.format2("createZegoMediaRecorder tag = %s", TAG), false);
        ZegoMediaRecorder zegoMediaRecorder = new ZegoMediaRecorder();
        // Statuses other than 6 are ignored; this instance's tag is passed along so onSdkRecordEnd
        // can check the event's source.
        zegoMediaRecorder.setZegoMediaRecordCallback(new AbsZgMediaRecordCallback2() {
            @Override
            public void onMediaRecord(int status, String path) {
                //状态6：录制结束
                if (status == 6) {
                    Logger.logDebug(AudioRecord.this.TAG + ": 录制结束");
                    onSdkRecordEnd(path, AudioRecord.this.TAG);
                }
            }
        });
        return zegoMediaRecorder;
    }

    /**
     * On success it calls start on resetPath, which moves state on to STATE_START_CALLED, and
     * reports whether that start returned true; on timeout it reports false without starting.
     * Clearing both reset fields afterwards turns a late end event or timeout for this switch into
     * a no-op.
     */
    private void onResetEnd(boolean success) {
        Logger.logWarning(StringUtil.format2("%s onResetEnd: success ? %b", TAG, success), false);
        state = STATE_ORIGIN;
        boolean triggerStart = success && start(resetPath);
        if (callback != null) {
            callback.onRecordResetPath(resetPath, triggerStart);
        }
        resetPath = null;
        resetPathToken = null;
    }

    /**
     * callback说明：
     * 1、由sdk出口回调
     * 2、用于处理录制真实结束后的后续操作
     */
    private void onSdkRecordEnd(String path, String eventSource) {
        Logger.logInfo(StringUtil.format2("%s onSdkRecordEndEvent:eventSource=%s，state=%d", TAG, eventSource, state), false);
        if (!TAG.equals(eventSource)) {
            Logger.logWarning(StringUtil.format2("%s SdkRecordEndEvent: not match", TAG), false);
            return;
        }
        // Example: resetFilePath sets STATE_TO_CALL_START, and the end event arrives with both
        // reset fields set, so recording restarts. If the 1000 ms check fired first, the fields
        // are null and the event is only logged. STATE_ORIGIN or STATE_START_CALLED fall to the
        // error log.
        switch (state) {
            case STATE_TO_CALL_START: {
                //重置路径（实际是重新开录），需要在收到完成回调后，重新开录
                boolean overtime = resetPath == null || resetPathToken == null;
                Logger.logInfo(StringUtil.format2("%s onSdkRecordEndEvent:file path reset just now;overtime=%b", TAG, overtime), false);
                if (!overtime) {
                    onResetEnd(true);
                }
            }
            break;
            case STATE_END_CALLED: {
                //主动停止录制，仅处理后续传递即可
                Logger.logInfo(StringUtil.format2("%s onSdkRecordEndEvent: notify record page to next step", TAG), false);
                if (callback != null) {
                    callback.onRecordEnd(path);
                }
            }
            break;
            default:
                Logger.logError(StringUtil.format2("%s onSdkRecordEndEvent: unknown condition !!!", TAG), false);
                break;
        }
    }

    private void stopRecord() {
        if (zegoMediaRecorder != null) {
            zegoMediaRecorder.stopRecord(ZegoMediaRecordChannelIndex.MAIN);
        }
        state = STATE_END_CALLED;
    }

    @Override
    public void end() {
        Logger.logInfo(TAG + " end", false);
        if (zegoMediaRecorder != null) {
            //录制中 / 空闲中 -> 暂停/停止 录制
            stopRecord();
            // The callback is removed right after the stop call and the recorder is dropped, so
            // start cannot be used on this instance afterwards.
            zegoMediaRecorder.setZegoMediaRecordCallback((IZegoMediaRecordCallback) null);
            zegoMediaRecorder = null;
        }
        if (zegoLiveRoom != null) {
            zegoLiveRoom.enableMicDevice(false);
            MyZegoHelper.stop();
            zegoLiveRoom = null;
        }
    }

    /**
     * Drops the recorder and its callback without stopping, so no end event is handled for a
     * recording still running.
     */
    @Override
    public void realEnd() {
        Logger.logInfo(TAG + " realEnd", false);
        if (zegoMediaRecorder != null) {
            zegoMediaRecorder.setZegoMediaRecordCallback((IZegoMediaRecordCallback) null);
            zegoMediaRecorder = null;
        }
    }

    @Override
    public void tryEnd() {
        Logger.logInfo(TAG + " tryEnd", false);
        //录制中 / 空闲中 -> 暂停/停止 录制
        stopRecord();
        // Unlike end, the recorder and its callback stay attached, so the end event still reaches
        // onSdkRecordEnd in STATE_END_CALLED; the microphone stays enabled.
        if (zegoLiveRoom != null) {
            MyZegoHelper.stop();
            zegoLiveRoom = null;
        }
    }

    /**
     * Failure to create the parent directories is only logged; start still goes on to startRecord.
     */
    private void validateDirectory() {
        File directory = new File(path).getParentFile();
        if (!directory.exists() && !directory.mkdirs()) {
            Logger.logWarning("目录创建失败 ---> " + path, false);
        }
    }

    /**
     * @param resetPath 重置文件路径
     */
    @Override
    public boolean resetFilePath(String resetPath) {
        this.resetPath = resetPath;
        resetPathToken = CommonUtils.generateUniqueKey(TAG);
        Logger.logInfo(StringUtil.format2("%s resetPathToken=%s,resetPath=%s", TAG, resetPathToken, this.resetPath), false);
        //录制中 / 空闲中 -> 暂停/停止 录制
        stopRecord();
        // Must come after stopRecord, which sets STATE_END_CALLED, so the coming end event is
        // taken as a switch and not a deliberate stop.
        state = STATE_TO_CALL_START;
        long timeout = 1000;
        // After 1000 ms the current token is compared with the scheduled one; a completed switch
        // has already cleared it, so the empty string never matches and nothing happens.
        CommonAsyncUtil.scheduleCallback(timeout, "resetFilePath", resetPathToken, (eventToken) -> {
            String curResetPathToken = resetPathToken == null ? "" : resetPathToken;
            boolean matched = curResetPathToken.equals(eventToken);
            Logger.logInfo(StringUtil.format2("%s onBusCallbackEvent:matched=%b,eventToken=%s,curResetPathToken=%s", TAG, matched, eventToken, curResetPathToken), false);
            if (matched) {
                onResetEnd(false);
            }
        });

        return true;
    }


    @Override
    public boolean start(String path) {
        // State is set before startRecord, so it reads STATE_START_CALLED even when that call
        // returns false.
        state = STATE_START_CALLED;
        this.path = path;
        validateDirectory();//创建目录
        return zegoMediaRecorder.startRecord(ZegoMediaRecordChannelIndex.MAIN, ZegoMediaRecordType.AUDIO,
                path, false, 10 * 1000, ZegoMediaRecordFormat.AAC);
    }

    @Override
    public void init() {
        // Uses the live room, so it must run before end or tryEnd null it.
        zegoLiveRoom.setAudioBitrate(GlobalParamUtil.getAudioBitrate());
    }
}
