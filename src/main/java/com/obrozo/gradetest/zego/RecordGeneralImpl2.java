/*
 * Recorder that writes MP4 using the video resolution index, fps and bitrate, like
 * Record4MusicBasic. Unlike that class, it passes true as the fourth base flag and keeps
 * BaseRecordItfImpl's end and tryEnd. preview keeps the screen on, builds the encode config from
 * computePreviewSize, and pushes config, audio bitrate, camera side, orientation and view into
 * zegoLiveRoom before starting preview.
 */
package com.obrozo.gradetest.zego;

import android.view.View;

import com.obrozo.gradetest.util.GlobalParamUtil;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.lib.log.Logger;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordFormat;

public class RecordGeneralImpl2 extends BaseRecordItfImpl {

    public RecordGeneralImpl2(boolean landScape, View flPreviewParent, boolean curCameraIsFront, boolean checkSpeech, MediaRecordCallback callback) {
        super(landScape, flPreviewParent, curCameraIsFront, true, checkSpeech, callback);
    }

    private int getResolutionIndex() { return GlobalParamUtil.getVideoImageResolutionIndex(); }


    @Override
    protected ZegoMediaRecordFormat getRecordFormat() {
        return ZegoMediaRecordFormat.MP4;
    }
    @Override
    protected boolean preview() {
        Logger.logInfo(StringUtil.format2("尝试以%s和%s进行预览", getOrientationStr(), getCameraStr()), false);
        previewView.setKeepScreenOn(true);   // 保持屏幕常亮
        // The true last argument matches Record4MusicBasic; index 0 of the result is the width and
        // index 1 the height.
        int[] param = GlobalParamUtil.computePreviewSize(landscape, curCameraIsFront, getResolutionIndex(), true);
        zegoAvConfig.setVideoEncodeResolution(param[0], param[1]);     // 设置编码分辨率
        zegoAvConfig.setVideoCaptureResolution(param[0], param[1]);    // 设置采集分辨率
        zegoAvConfig.setVideoFPS(GlobalParamUtil.getVideoFps());
        zegoAvConfig.setVideoBitrate(GlobalParamUtil.getVideoBitrate());
        boolean previewSucc = false;
        // A null zegoLiveRoom or any SDK exception is caught here and turns into a false result.
        try {
            zegoLiveRoom.setAudioBitrate(GlobalParamUtil.getAudioBitrate());   // 设置码率
            zegoLiveRoom.setAVConfig(zegoAvConfig);         // 设置音视频编码配置信息
            zegoLiveRoom.setFrontCam(curCameraIsFront);     // 设置需要启动前置摄像头
            // Landscape is passed as 1 and portrait as 0.
            zegoLiveRoom.setAppOrientation(landscape ? 1 : 0);   // 设置屏幕方向
            zegoLiveRoom.setPreviewView(previewView);       // 开始预览载体
            previewSucc = zegoLiveRoom.startPreview();      // 开始预览
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (previewSucc)
            Logger.logInfo("预览成功", false);
        else
            Logger.logError("预览失败", false);
        // False means preview did not start; the failure is already logged.
        return previewSucc;
    }


}
