/*
 * Shared base for recorders built on the Zego SDK. It owns the live room preview, an optional
 * media recorder and a sound-level monitor, and reports results to a MediaRecordCallback. start
 * records into a path, while end, tryEnd and realEnd release resources to different degrees.
 * resetFilePath stops the current file and waits for the recorder's stop event or a 1000 ms
 * timeout. It then restarts at the new path or reports failure. Subclasses supply preview and the
 * recording format.
 */
package com.obrozo.gradetest.zego;

import android.view.View;

import com.obrozo.gradetest.util.CommonAsyncUtil;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.lib.log.Logger;
import com.zego.zegoavkit2.mediarecorder.IZegoMediaRecordCallback;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordChannelIndex;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordFormat;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordType;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecorder;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoSnapshotCompletionCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;

import java.io.File;

public abstract class BaseRecordItfImpl implements RecordItf {
    /**
     * Class name plus creation time tells instances of one subclass apart in logs and in the
     * source check of onSdkRecordEnd.
     */
    protected final String TAG = getClass().getSimpleName() + "_" + System.currentTimeMillis();
    /**
     * 是否横屏
     */
    protected boolean landscape;
    /**
     * zego sdk: 屏幕预览控件
     */
    View previewView;
    /**
     * 当前摄像头是否为前置
     */
    boolean curCameraIsFront;
    protected boolean formal;
    private MediaRecordCallback callback;
    /**
     * zego sdk:录制文件路径
     */
    protected String path;
    /**
     * 是否需要录制
     */
    private boolean needRecord;
    /**
     * Null when needRecord is false and after end or realEnd.
     */
    ZegoMediaRecorder zegoMediaRecorder;

    ZegoLiveRoom zegoLiveRoom;
    ZegoAvConfig zegoAvConfig;

    /**
     * Time of the last logged capture level. Starting at 0 makes the first update log.
     */
    private long soundLevelStart;
    /**
     * zego sdk:录制开启时刻
     */
    private long startAt;
    /**
     * zego sdk:录制结束时刻
     */
    private long stopAt;

    /**
     * zego sdk录制状态
     * 0:初始化;
     * 1:重置路径
     * 2:录制开启;
     * 3:录制结束
     */
    private int state;
    /**
     * 重置录制文件路径相关属性
     */
    private String resetPathToken;
    /**
     * Non-null only while a reset is pending; onResetEnd clears it along with the token.
     */
    private String resetPath;

    BaseRecordItfImpl(boolean landscape, View previewView
            , boolean curCameraIsFront, boolean needRecord
            , boolean formal, MediaRecordCallback callback) {
        this.landscape = landscape;
        this.previewView = previewView;
        this.curCameraIsFront = curCameraIsFront;
        this.formal = formal;
        this.callback = callback;
        this.needRecord = needRecord;

        // The recorder is created before the live room is fetched, and the sound monitor is
        // started after it.
        if (needRecord) {
            zegoMediaRecorder = createZegoMediaRecorder();
        }

        zegoLiveRoom = MyZegoHelper.getZegoLiveRoom();
        zegoLiveRoom.setZegoDeviceEventCallback(new MyZegoDeviceEvent(callback));
        zegoLiveRoom.enableMicDevice(true);
        zegoAvConfig = new ZegoAvConfig(5);
        state = 0;

        if (needRecord) {
            startSoundMonitor();
        }
    }

    private ZegoMediaRecorder createZegoMediaRecorder() {
        Logger.logInfo(StringUtil.format2("createZegoMediaRecorder tag = %s", TAG), false);
        ZegoMediaRecorder mediaRecorder = new ZegoMediaRecorder();
        mediaRecorder.setZegoMediaRecordCallback(new AbsZgMediaRecordCallback2() {
            @Override
            public void onMediaRecord(int errCode, String path) {
                Logger.logInfo("errCode:" + errCode + ",storagePath:" + path, false);
                // Code 6, which AbsZgMediaRecordCallback2 labels as stop recording, is the only
                // one that ends recording here; other codes are only logged.
                if (errCode == 6) {
                    Logger.logDebug(BaseRecordItfImpl.this.TAG + ": 录制结束");
                    onSdkRecordEnd(path, BaseRecordItfImpl.this.TAG);
                }
            }
        });
        return mediaRecorder;
    }

    /**
     * @param success true:重置成功；
     *                false:重置失败;
     *                传入 true 时，表示已经获得了录制结束的回调，否则认为是超时的回调
     */
    private void onResetEnd(boolean success) {
        Logger.logWarning(StringUtil.format2("%s onResetEnd: success ? %b",
                TAG, success), false);
        // State goes to 0 first. After a stop event it then restarts, and start sets state 2.
        // After a timeout it stays at 0.
        state = 0;
        if (success) {
            // The reported result becomes the result of start, so a failed restart is reported as
            // false.
            success = start(resetPath);
        }
        if (callback != null) {
            callback.onRecordResetPath(resetPath, success);
        }

        // 不管成功与否，重置状态
        resetPath = null;
        resetPathToken = null;
    }

    private void onSdkRecordEnd(String storagePath, String eventSource) {
        Logger.logInfo(StringUtil.format2("%s onSdkRecordEndEvent:eventSource=%s，state=%d",
                TAG, eventSource, state), false);
        // Events tagged by another instance are dropped.
        if (!TAG.equals(eventSource)) {
            Logger.logWarning(StringUtil.format2("%s SdkRecordEndEvent: not match", TAG), false);
            return;
        }
        // stopAt comes from stopRecord.
        long timeBetweenStopCallAndRealStop = System.currentTimeMillis() - stopAt;
        Logger.logInfo(
                StringUtil.format2("%s onSdkRecordEndEvent: time between stop call and real stop is %d(ms)",
                        TAG, timeBetweenStopCallAndRealStop), false);

        if (state == 1) {
            // 正在重置路径
            boolean overtime = resetPath == null || resetPathToken == null;
            Logger.logInfo(
                    StringUtil.format2("%s onSdkRecordEndEvent:file path reset just now;overtime=%b",
                            TAG, overtime), false);
            if (!overtime) {
                onResetEnd(true);
            }
        } else if (state == 3) {
            // 正常结束
            Logger.logInfo(StringUtil.format2("%s onSdkRecordEndEvent: notify record page to next step", TAG), false);
            // State 3 is a plain stop, so the path is handed on.
            if (callback != null) {
                callback.onRecordEnd(storagePath);
            }
        } else {
            // Reached in state 0 or 2.
            Logger.logError(StringUtil.format2("%s onSdkRecordEndEvent: unknown condition !!!", TAG), false);
        }
    }

    private void startSoundMonitor() {
        ZegoSoundLevelMonitor instance = ZegoSoundLevelMonitor.getInstance();
        instance.setCallback(new IZegoSoundLevelCallback() {
            @Override
            public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevels) {
                // 可能的多个流
                if (zegoSoundLevels == null || zegoSoundLevels.length == 0) return;
                Logger.logInfo(StringUtil.format2("%s onSoundLevelUpdate: soundLevel=%f",
                        TAG, zegoSoundLevels[0].soundLevel), false);
            }

            @Override
            public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevel) {
                long now = System.currentTimeMillis();
                // Throttles logging. With updates exactly 3000 ms apart, logs fall at 0, 12000 and
                // 24000, because 9000 is not greater than 9000.
                if (now - soundLevelStart > 9000) {
                    Logger.logInfo(StringUtil.format2("%s onCaptureSoundLevelUpdate: soundLevel=%f",
                            TAG, zegoSoundLevel.soundLevel), false);
                    soundLevelStart = System.currentTimeMillis();
                }
            }
        });
        // Asks for level updates every 3000 ms; failure is only logged.
        boolean setCycleOk = instance.setCycle(3000);
        Logger.logInfo(StringUtil.format2("%s setCycleSuccess: %b", TAG, setCycleOk), false);
        instance.start();
    }

    private void stopRecord() {
        // The stop time is kept so onSdkRecordEnd can log the delay until the real stop.
        stopAt = System.currentTimeMillis();
        long timeBetweenStartStop = stopAt - startAt;
        Logger.logInfo(StringUtil.format2("%s stopRecord: time between start and stop is %d(ms)",
                TAG, timeBetweenStartStop));

        if (zegoMediaRecorder != null) {
            // Always MAIN, which matches start and the default channel of the callback filter.
            zegoMediaRecorder.stopRecord(ZegoMediaRecordChannelIndex.MAIN);
        }
        // Set even when no recorder exists.
        state = 3;
    }

    private void stopSoundMonitor() {
        ZegoSoundLevelMonitor.getInstance().stop();
    }

    /**
     * 校验文件所属目录可用
     */
    private void validateDirectory() {
        File file = new File(path).getParentFile();
        // A failure to create the directory is only logged; start goes on.
        if (!file.exists() && !file.mkdirs()) {
            Logger.logWarning("目录创建失败 ---> " + path, false);
        }
    }

    @Override
    public boolean changeCamera() {
        // The flag flips before preview runs and stays flipped whatever preview returns.
        curCameraIsFront = !curCameraIsFront;
        Logger.logInfo(StringUtil.format2("%s changeCamera: curCameraIsFront=%b",
                TAG, curCameraIsFront), false);

        return preview();
    }

    @Override
    public boolean changeOrientation(boolean landscape, View previewView) {
        Logger.logInfo(StringUtil.format2("%s changeOrientation: landscape=%b",
                TAG, landscape), false);

        this.previewView = previewView;
        this.landscape = landscape;
        return preview();
    }

    @Override
    public void changeUi(View previewView, boolean isCameraPage) {
        this.previewView = previewView;
        zegoLiveRoom.setPreviewView(previewView);
        if (isCameraPage) {
            // The camera page uses mode 1 and other pages use mode 0.
            zegoLiveRoom.setPreviewViewMode(1);
        } else {
            zegoLiveRoom.setPreviewViewMode(0);
        }
    }


    /**
     * 释放和记录无关的资源
     */
    void destroy() {
        // The monitor was started only when needRecord is true. Clearing callback stops all
        // further reports.
        if (needRecord) {
            stopSoundMonitor();
        }
        callback = null;
    }

    @Override
    public void end() {
        Logger.logInfo(TAG + " end", false);
        // Recording stops, then the recorder callback is detached and the recorder dropped. Next
        // the microphone and live room are released.
        if (zegoMediaRecorder != null) {
            stopRecord();
            zegoMediaRecorder.setZegoMediaRecordCallback((IZegoMediaRecordCallback) null);
            zegoMediaRecorder = null;
        }

        if (zegoLiveRoom != null) {
            zegoLiveRoom.enableMicDevice(false);
            zegoLiveRoom.setZegoDeviceEventCallback(null);
            MyZegoHelper.stop();
            zegoLiveRoom = null;
        }

        destroy();
    }

    /**
     * Labels for display or logs.
     */
    String getCameraStr() {
        return curCameraIsFront ? "前置摄像头" : "后置摄像头";
    }

    String getOrientationStr() {
        return landscape ? "横屏" : "竖屏";
    }

    protected abstract ZegoMediaRecordFormat getRecordFormat();

    @Override
    public boolean init() {
        return preview();
    }

    @Override
    public boolean isFrontCamera() {
        return curCameraIsFront;
    }

    @Override
    public void realEnd() {
        Logger.logInfo(TAG + " realEnd", false);
        // 末端接口，只释放资源，包括解绑回调，不要处理业务事件
        if (zegoMediaRecorder != null) {
            // Unlike end, this neither stops recording nor touches the live room.
            zegoMediaRecorder.setZegoMediaRecordCallback((IZegoMediaRecordCallback) null);
            zegoMediaRecorder = null;
        }

        destroy();
    }

    @Override
    public boolean resetFilePath(String path) {
        this.resetPath = path;
        // Each call gets a new token, so a timeout left over from an earlier reset carries an old
        // token and will not match.
        resetPathToken = CommonUtils.generateUniqueKey(TAG);
        Logger.logInfo(StringUtil.format2("%s resetPathToken=%s,resetPath=%s",
                TAG, resetPathToken, this.resetPath), false);

        stopRecord();
        // Overrides the 3 set by stopRecord, so the coming stop event takes the reset branch.
        this.state = 1;

        // After 1000 ms a token that is still current means no stop event came, and failure is
        // reported. If the event came first, onResetEnd has cleared the token, the comparison uses
        // "" and nothing happens.
        CommonAsyncUtil.scheduleCallback(1000L, "resetFilePath",
                resetPathToken, eventToken -> {
                    String curResetPathToken = resetPathToken == null ? "" : resetPathToken;
                    boolean matched = curResetPathToken.equals(eventToken);
                    Logger.logInfo(StringUtil.format2("%s onBusCallbackEvent:matched=%b,eventToken=%s,curResetPathToken=%s",
                            TAG, matched, eventToken, curResetPathToken), false);
                    if (matched) {
                        onResetEnd(false);
                    }
                });

        // Always true; the real outcome arrives through onRecordResetPath.
        return true;
    }

    @Override
    public boolean start(String path) {
        // State 2 is set before the recorder call, even if startRecord then fails.
        state = 2;
        this.path = path;
        validateDirectory();
        startAt = System.currentTimeMillis();
        Logger.logInfo(StringUtil.format2("%s start:startAt=%d,path=%s",
                TAG, startAt, path), false);

        // Requires a recorder, that is needRecord true and no end or realEnd so far.
        return zegoMediaRecorder.startRecord(ZegoMediaRecordChannelIndex.MAIN
                , ZegoMediaRecordType.BOTH, path, true,
                10000, getRecordFormat());
    }

    @Override
    public void startSaveImage(IZegoSnapshotCompletionCallback callback) {
        Logger.logInfo(TAG + " startSaveImage", false);
        if (zegoLiveRoom == null) {
            // After end or tryEnd there is no room, so the callback gets null at once.
            callback.onZegoSnapshotCompletion(null);
            return;
        }

        zegoLiveRoom.takePreviewSnapshot(callback);
    }

    @Override
    public void tryEnd() {
        Logger.logInfo(TAG + " tryEnd", false);
        // The recorder and its callback stay attached, so the stop event can still reach
        // onSdkRecordEnd in state 3 and call onRecordEnd. The microphone is not disabled here.
        stopRecord();
        if (zegoLiveRoom != null) {
            zegoLiveRoom.setZegoDeviceEventCallback(null);
            MyZegoHelper.stop();
            zegoLiveRoom = null;
        }
    }

    /**
     * Called by init, changeCamera and changeOrientation, and its result is theirs.
     */
    protected abstract boolean preview();
}
