/*
 * Recorder that writes FLV and takes its resolution index, frame rate and bitrate from the monitor
 * settings rather than the video ones. Audio bitrate still comes from the shared setting. It
 * passes true as the fourth base flag and leaves end and tryEnd to BaseRecordItfImpl. preview
 * configures zegoLiveRoom and starts the preview.
 */
package com.obrozo.gradetest.zego;

import android.view.View;

import com.obrozo.gradetest.util.GlobalParamUtil;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.lib.log.Logger;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordFormat;

public class Record4MusicBasicV2 extends BaseRecordItfImpl {

    public Record4MusicBasicV2(boolean landScape, View flPreviewParent, boolean curCameraIsFront, boolean checkSpeech, MediaRecordCallback callback) {
        super(landScape, flPreviewParent, curCameraIsFront, true, checkSpeech, callback);
    }

    private int getResolutionIndex() {
        return GlobalParamUtil.getMonitorResolutionIndex();
    }

    @Override
    protected ZegoMediaRecordFormat getRecordFormat() {
        return ZegoMediaRecordFormat.FLV;
    }

    @Override
    protected boolean preview() {
        Logger.logInfo(StringUtil.format2("尝试以%s和%s进行预览", getOrientationStr(), getCameraStr()), false);
        previewView.setKeepScreenOn(true);   // 保持屏幕常亮
        // The last argument is false here, where the MP4 recorders pass true. Width at index 0 and
        // height at index 1 feed both the encode and capture resolution.
        int[] param = GlobalParamUtil.computePreviewSize(landscape, curCameraIsFront, getResolutionIndex(), false);
        zegoAvConfig.setVideoEncodeResolution(param[0], param[1]);     // 设置编码分辨率
        zegoAvConfig.setVideoCaptureResolution(param[0], param[1]);    // 设置采集分辨率
        zegoAvConfig.setVideoFPS(GlobalParamUtil.getMonitorFps());
        zegoAvConfig.setVideoBitrate(GlobalParamUtil.getMonitorBitrate());
        boolean previewSucc = false;
        // Exceptions, including a null zegoLiveRoom, end in a logged failure and a false result
        // instead of propagating.
        try {
            zegoLiveRoom.setAudioBitrate(GlobalParamUtil.getAudioBitrate());
            zegoLiveRoom.setAVConfig(zegoAvConfig);         // 设置音视频编码配置信息
            zegoLiveRoom.setFrontCam(curCameraIsFront);     // 设置需要启动前置摄像头
            // Landscape is passed as 1 and portrait as 0.
            zegoLiveRoom.setAppOrientation(landscape ? 1 : 0);   // 设置屏幕方向
            zegoLiveRoom.setPreviewView(previewView);       // 开始预览载体
            previewSucc = zegoLiveRoom.startPreview();      // 开始预览
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The outcome is logged either way; callers decide what to do with false.
        if (previewSucc)
            Logger.logInfo("预览成功", false);
        else
            Logger.logError("预览失败", false);
        return previewSucc;
    }

}
