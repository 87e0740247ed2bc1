/*
 * Recorder that writes MP4 and sizes its preview from the video resolution index, fps and bitrate
 * settings. Its super call passes false as the fourth base flag, where the other two recorders
 * pass true. preview pushes the encode config, camera side, orientation and view into zegoLiveRoom
 * and reports whether preview started. tryEnd only stops preview and drops the field; end also
 * turns off the microphone and then always calls destroy.
 */
package com.obrozo.gradetest.zego;

import android.view.View;

import com.obrozo.gradetest.util.GlobalParamUtil;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.lib.log.Logger;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordFormat;
import com.zego.zegoliveroom.ZegoLiveRoom;

public class Record4MusicBasic extends BaseRecordItfImpl {

    public Record4MusicBasic(boolean landScape, View flPreviewParent, boolean curCameraIsFront, boolean checkSpeech, MediaRecordCallback callback) {
        super(landScape, flPreviewParent, curCameraIsFront, false, checkSpeech, callback);
    }

    private int getResolutionIndex() { return GlobalParamUtil.getVideoImageResolutionIndex(); }


    @Override
    protected ZegoMediaRecordFormat getRecordFormat() { return ZegoMediaRecordFormat.MP4; }
    @Override
    protected boolean preview() {
        Logger.logInfo(StringUtil.format2("尝试以%s和%s进行预览", getOrientationStr(), getCameraStr()), false);
        previewView.setKeepScreenOn(true);   // 保持屏幕常亮
        // The last argument is true here, as in RecordGeneralImpl2. The result holds the width at
        // index 0 and the height at index 1, and both feed the encode and capture resolution.
        int[] param = GlobalParamUtil.computePreviewSize(landscape, curCameraIsFront, getResolutionIndex(), true);
        zegoAvConfig.setVideoEncodeResolution(param[0], param[1]);     // 设置编码分辨率
        zegoAvConfig.setVideoCaptureResolution(param[0], param[1]);    // 设置采集分辨率
        zegoAvConfig.setVideoFPS(GlobalParamUtil.getVideoFps());
        zegoAvConfig.setVideoBitrate(GlobalParamUtil.getVideoBitrate());
        boolean previewSucc = false;
        // Any SDK exception, including a null zegoLiveRoom after tryEnd or end, is caught and
        // reported as a failed preview.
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
        return previewSucc;
    }

    @Override
    public void tryEnd() {
        Logger.logInfo(TAG + " tryEnd", false);

        // Returns early once ended, so repeat calls do nothing.
        if (null == zegoLiveRoom) return;
        // MyZegoHelper.stop acts on the helper's shared instance, not this field; it stops preview
        // only and leaves the SDK initialised.
        MyZegoHelper.stop();

        zegoLiveRoom = null;
    }

    @Override
    public void end() {
        Logger.logInfo(TAG + " end", false);
        if (null != zegoLiveRoom) {
            // The microphone is turned off before preview stops, a step tryEnd skips.
            zegoLiveRoom.enableMicDevice(false);
            MyZegoHelper.stop();
            zegoLiveRoom = null;
        }

        // Runs whether or not the room was still set, so calling end after tryEnd still reaches
        // destroy.
        destroy();
    }
}
