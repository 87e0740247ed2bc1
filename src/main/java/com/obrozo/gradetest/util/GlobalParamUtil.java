/*
 * Holds the server-supplied configuration in one static field and turns it into recording,
 * monitoring and verification settings. fetchGlobalParam subscribes to the repository; a received
 * object replaces the field and is saved as JSON in shared preferences, while an error or empty
 * response loads the last saved copy. Each getter that reads the field falls back to a fixed
 * default while nothing is loaded. computePreviewSize maps a resolution index through two parallel
 * tables and can snap to camera sizes cached by refreshCameraSizes, which must run first for that
 * to take effect.
 */
package com.obrozo.gradetest.util;

import android.hardware.Camera;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obrozo.gradetest.base.CommonResp;
import com.obrozo.gradetest.data.GlobalParam;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.lib.log.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class GlobalParamUtil {
    private static GlobalParam currentParam;
    /**
     * Parallel tables: index i pairs resolutionWidths[i] with resolutionHeights[i], so 1 is
     * 1280x720, 5 is 640x360 and 6 is 360x240; both must keep the same length.
     */
    private static final int[] resolutionWidths = {960, 1280, 1920, 2560, 3840, 640, 360};
    private static final int[] resolutionHeights = {540, 720, 1080, 1440, 2160, 360, 240};
    private static List<Camera.Size> frontPreviewSizes, backPreviewSizes;

    /**
     * A null argument means no fresh data: the saved JSON is parsed instead, leaving currentParam
     * unchanged if nothing is saved and setting it to null if the JSON is malformed.
     */
    private static void applyGlobalParam(GlobalParam globalParam){
        if(globalParam == null){
            String json = SpUtils.getString("KeyGlobalParam","");
            if(!TextUtils.isEmpty(json)){
                try{
                    currentParam = new Gson().fromJson(json, GlobalParam.class);
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                    currentParam = null;
                }
            }
        }else {
            currentParam = globalParam;
            SpUtils.putString("KeyGlobalParam",new Gson().toJson(globalParam));
        }
    }

    /**
     * The server value is in kbit/s and is scaled to bit/s, so 2500 becomes 2500000.
     */
    public static int getVideoBitrate(){
        if(null == currentParam){
            return 3000 * 1000;
        }
        return currentParam.getAndroidVideoBitrate() * 1000;
    }

    public static int getVideoFps(){
        if(null == currentParam){
            return 30;
        }
        return currentParam.getAndroidVideoFps();
    }

    public static int getHeartRate(){
        if(null == currentParam){
            return 10;
        }
        // Floors the loaded value at 10, so 0 or a negative value yields 10.
        return Math.max(currentParam.getHeartRate(), 10);
    }

    public static int getMonitorBitrate(){
        if(null == currentParam){
            return 300 * 1000;
        }
        return currentParam.getAndroidMonitorBitrate() * 1000;
    }

    public static int getMonitorFps(){
        if(null == currentParam){
            return 15;
        }
        return currentParam.getAndroidMonitorFps();
    }

    /**
     * Turns the server's 1-based resolution into a table index clamped to 0..6: 3 gives 2
     * (1920x1080), 0 gives 0 and 12 gives 6. The default 5 selects 640x360.
     */
    public static int getMonitorResolutionIndex(){
        if(null == currentParam){
            return 5;
        }
        int index = currentParam.getAndroidMonitorResolution() - 1;
        if(index >= resolutionHeights.length - 1) {
            return resolutionHeights.length - 1;
        }
        else if(index <= 0){
            return 0;
        }
        else {
            return index;
        }
    }

    /**
     * Same 1-based, clamped rule as the monitor resolution, with default index 1, which is
     * 1280x720.
     */
    public static int getVideoImageResolutionIndex() {
        if (null == currentParam) {
            return 1;
        }

        int index = currentParam.getAndroidVideoImageResolution() - 1;
        if (index >= resolutionHeights.length - 1) {
            return resolutionHeights.length - 1;
        } else if (index <= 0) {
            return 0;
        } else {
            return index;
        }
    }

    public static int getSimilarityScoreThreshold(){
        if(null == currentParam){
            return 90;
        }
        return currentParam.getSimilarityScoreThresholds();
    }

    /**
     * Returns an empty string only while nothing is loaded; whatever the loaded object returns is
     * passed on without a null check.
     */
    public static String getTencentSecretId(){
        if(null == currentParam){
            return "";
        }
        return currentParam.getTencentFaceCompareSecretId();
    }

    public static String getTencentSecretKey(){
        if(null == currentParam){
            return "";
        }
        return currentParam.getTencentFaceCompareSecretKey();
    }

    /**
     * Unlike the two getters above, this also falls back to the fixed string when the loaded
     * object has no value.
     */
    public static String getAliyunSecret(){
        if(null == currentParam || currentParam.getAliyunSecret() == null){
            return "YOUR_ALIYUN_ACCESS_KEY_SECRET";
        }

        return currentParam.getAliyunSecret();
    }

    public static String getAliyunAK(){
        if(null == currentParam || currentParam.getAliyunAK() == null){
            return "YOUR_ALIYUN_ACCESS_KEY_ID";
        }

        return currentParam.getAliyunAK();
    }

    /**
     * Whether the record page forbids screenshots: only a loaded flag of exactly 1.
     */
    public static boolean isFlagSecure(){
        if(null == currentParam){
            return false;
        }
        return currentParam.getFlagSecure() == 1;
    }

    /**
     * Enabled while nothing is loaded, but once loaded it is enabled only by a flag of exactly 1.
     */
    public static boolean isDescribeVerifyEnabled(){
        if(null == currentParam){
            return true;
        }
        return currentParam.getIsDescribeVerifyEnable() == 1;
    }

    /**
     * Queries a camera only while its cached list is null or empty, so a non-empty result is kept
     * for the rest of the process.
     */
    public static void refreshCameraSizes(){
        if(CollectionUtils.isNullOrEmpty(frontPreviewSizes)){
            frontPreviewSizes = MediaUtil.getSupportedCameraSizes(true);
        }
        if(CollectionUtils.isNullOrEmpty(backPreviewSizes)){
            backPreviewSizes = MediaUtil.getSupportedCameraSizes(false);
        }
    }

    public static void fetchGlobalParam(ApiRepository apiRepository){
        apiRepository.getGlobalParam().subscribe(new Observer<CommonResp<GlobalParam>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonResp<GlobalParam> commonResp) {
                applyGlobalParam(null == commonResp ? null : commonResp.getData());
            }

            @Override
            public void onError(Throwable e) {
                applyGlobalParam(null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns {width, height} for the clamped index, long side first in landscape: index 1 gives
     * {1280, 720} in landscape and {720, 1280} in portrait. When useDeviceSupportResolution is set
     * and the matching cached list is non-empty, the size chosen from that list replaces the table
     * pair, each side rounded down to even, so 1079 becomes 1078.
     */
    public static int[] computePreviewSize(boolean isLandscape, boolean isForFront, int resolution, boolean useDeviceSupportResolution){
        int index = resolution < 0 ? 0 : resolution;
        if(index >= resolutionHeights.length){
            index = resolutionHeights.length - 1;
        }
        // base holds the frame height and another its width; the orientation swap at the end
        // relies on this pairing.
        int base = resolutionHeights[index];
        int another = resolutionWidths[index];

        Logger.logInfo("预计长宽为(land=" + isLandscape + ", front=" + isForFront + ")"
                + "("+base+", "+another+")", false);

        if(useDeviceSupportResolution){
            List<Camera.Size> list = null;
            if(isForFront) {
                if (!CollectionUtils.isNullOrEmpty(frontPreviewSizes)) {
                    list = frontPreviewSizes;
                }
            }else {
                if (!CollectionUtils.isNullOrEmpty(backPreviewSizes)) {
                    list = backPreviewSizes;
                }
            }
            if(null != list){
                Camera.Size size = MediaUtil.chooseBestPreviewSize(list, another, base);
                if(null != size){
                    // 宽高取偶数
                    base = size.height;
                    another = size.width;
                    if ((base & 1) == 1){
                        base -= 1;
                    }
                    if ((another & 1) == 1){
                        another -= 1;
                    }
                }
            }
        }

        int[] whs = new int[2];
        if (isLandscape) {
            whs[0] = another;
            whs[1] = base;
        } else {
            whs[0] = base;
            whs[1] = another;
        }

        Logger.logInfo("实际长宽为(land=" + isLandscape + ", front=" + isForFront + ")"
                + "("+whs[0]+", "+whs[1]+")", false);
        return whs;
    }

    /**
     * Fixed audio settings: 128000 bit/s at 44100 Hz, while speech uses 16000 Hz.
     */
    public static int getAudioBitrate(){
        return 128000;
    }

    public static int getAudioSampleRate(){
        return 44100;
    }

    public static int getSpeechSampleRate(){
        return 16000;
    }

    public static boolean isMockEnabled(){
        return false;
    }
}
