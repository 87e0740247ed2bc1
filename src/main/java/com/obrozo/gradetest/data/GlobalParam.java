/*
 * Holds global configuration values as plain fields with accessors: video and monitor stream
 * settings, a heartbeat rate, a face-comparison threshold, an on/off flag and credential strings
 * for two cloud services. Nothing here validates or derives a value. Each getter returns its field
 * as stored, so int fields read 0 and String fields read null until something sets them.
 */
package com.obrozo.gradetest.data;

public class GlobalParam {
    private int androidVideoBitrate;
    private int androidVideoFps;
    private int isDescribeVerifyEnable;
    /**
     * These two credential strings are written only by setAliyunAK and setAliyunSecret. They stay
     * null until those setters run.
     */
    private String aliyunAK;
    private String aliyunSecret;

    public String getAliyunAK() {
        return aliyunAK;
    }

    public String getAliyunSecret() {
        return aliyunSecret;
    }

    public int getAndroidMonitorBitrate() {
        return androidMonitorBitrate;
    }

    public int getAndroidMonitorFps() {
        return androidMonitorFps;
    }

    public int getAndroidMonitorResolution() {
        return androidMonitorResolution;
    }

    public int getAndroidVideoBitrate() {
        return androidVideoBitrate;
    }

    public int getAndroidVideoFps() {
        return androidVideoFps;
    }

    public int getAndroidVideoImageResolution() {
        return androidVideoImageResolution;
    }

    public int getFlagSecure() {
        return flagSecure;
    }

    /**
     * 心跳频率
     */


    public int getHeartRate() {
        return heartRate;
    }

    /**
     * 1：开启 0：关闭
     */

    public int getIsDescribeVerifyEnable() {
        return isDescribeVerifyEnable;
    }

    /**
     * 人证比对阈值
     */
    public int getSimilarityScoreThresholds() {
        return similarityScoreThresholds;
    }

    /**
     * 腾讯人证比对SecretId
     */
    public String getTencentFaceCompareSecretId() {
        return tencentFaceCompareSecretId;
    }

    /**
     * 腾讯人证比对秘钥
     */
    public String getTencentFaceCompareSecretKey() {
        return tencentFaceCompareSecretKey;
    }

    /**
     * These fields are declared after the getters that read them. Java allows methods to use
     * fields declared later, so the order has no effect. In this group, only
     * androidVideoImageResolution, flagSecure and similarityScoreThresholds have setters in this
     * class. The rest can be read here but not written through this class.
     */
    private int androidMonitorBitrate;
    private int androidMonitorFps;
    private int androidMonitorResolution;
    private int androidVideoImageResolution;
    private int flagSecure;
    private int heartRate;
    private int similarityScoreThresholds;
    private String tencentFaceCompareSecretId;
    private String tencentFaceCompareSecretKey;


    public void setAliyunAK(String aliyunAK) {
        this.aliyunAK = aliyunAK;
    }

    public void setAliyunSecret(String aliyunSecret) {
        this.aliyunSecret = aliyunSecret;
    }

    public void setAndroidVideoBitrate(int androidVideoBitrate) {
        this.androidVideoBitrate = androidVideoBitrate;
    }

    public void setAndroidVideoFps(int androidVideoFps) {
        this.androidVideoFps = androidVideoFps;
    }

    public void setAndroidVideoImageResolution(int androidVideoImageResolution) {
        this.androidVideoImageResolution = androidVideoImageResolution;
    }

    public void setFlagSecure(int flagSecure) {
        this.flagSecure = flagSecure;
    }

    public void setIsDescribeVerifyEnable(int isDescribeVerifyEnable) {
        this.isDescribeVerifyEnable = isDescribeVerifyEnable;
    }

    public void setSimilarityScoreThresholds(int similarityScoreThresholds) {
        this.similarityScoreThresholds = similarityScoreThresholds;
    }
}
