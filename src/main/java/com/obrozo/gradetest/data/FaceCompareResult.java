/*
 * Turns a face-comparison JSON response into a score and an error code, judged against a
 * similarity threshold read from GlobalParamUtil at decode time. Two decoders handle two response
 * shapes. Both start from score 0 and an empty code, and both keep whatever was parsed before a
 * JSONException. Each triggers a refresh of global parameters when the code points to a key or
 * signature failure. Callers then use isPass, isLowScore, isNoFaceDetected, isThrottled and
 * getErrorMsg to choose the outcome.
 */
package com.obrozo.gradetest.data;

import android.text.TextUtils;

import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.repo.ApiService;
import com.obrozo.gradetest.util.GlobalParamUtil;
import com.obrozo.gradetest.util.RetrofitServiceManager;
import com.obrozo.lib.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸比对结果解析
 */
public class FaceCompareResult {
    /**阈值,大于等于这个分数就算通过*/
    private int threshold;
    /**
     * Stays 0 when no score was parsed. isPass and isLowScore both treat 0 as neither a pass nor a
     * low score.
     */
    private double score;
    /**返回的Code,如果不为空说明比对有问题*/
    private String code;

    public FaceCompareResult(int threshold, String code, double score) {
        this.threshold = threshold;
        this.code = code;
        this.score = score;
    }

    public static FaceCompareResult decode(String json) {
        // The threshold is read once here, so a parameter refresh triggered below affects only
        // later results, not this one.
        FaceCompareResult result = new FaceCompareResult(GlobalParamUtil.getSimilarityScoreThreshold(), "", 0D);
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        try {
            JSONObject rootObject = new JSONObject(json);
            if (rootObject.has("Code")) {
                String code = rootObject.getString("Code");
                if (!TextUtils.isEmpty(code)) {
                    result.setCode(code);
                }
            }
            if (rootObject.has("ResultObject")) {
                JSONObject resultObject = rootObject.getJSONObject("ResultObject");
                if (resultObject.has("VerifyScore")) {
                    double score = resultObject.getDouble("VerifyScore");
                    // Non-positive VerifyScore values are ignored and leave the score at 0.
                    if (score > 0) {
                        result.setScore(score);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 如果是授权问题, 那么刷新一下
        if (result.isAkSecretCausedApiFail()) {
            RetrofitServiceManager serviceManager = RetrofitServiceManager.getInstance();
            ApiService service = serviceManager.createService(ApiService.class);
            GlobalParamUtil.fetchGlobalParam(new ApiRepository(service));
        }
        return result;
    }

    /**
     * tencent decode
     */
    public static FaceCompareResult decodeTencent(String json) {
        FaceCompareResult result = new FaceCompareResult(GlobalParamUtil.getSimilarityScoreThreshold(), "", 0D);
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        try {
            JSONObject rootObject = new JSONObject(json);
            if (rootObject.has("Response")) {
                JSONObject response = rootObject.getJSONObject("Response");
                if (response.has("Score")) {
                    double score = response.getDouble("Score");
                    // Unlike decode, this stores any Score, including zero or negative values.
                    result.setScore(score);
                }
                if (response.has("Error")) {
                    JSONObject error = response.getJSONObject("Error");
                    if (error.has("Code")) {
                        String code = error.getString("Code");
                        result.setCode(code);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logError("decodeTencent JSONException: " + e.getMessage());
        }
        // 如果是授权问题, 那么刷新一下
        if (result.isAkSecretCausedApiFail()) {
            GlobalParamUtil.fetchGlobalParam(null);
        }
        return result;
    }

    private boolean isAkSecretCausedApiFail() {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // These are substring checks, so any code that contains either text counts, including one
        // with a prefix or suffix around it.
        boolean noSuchKey = code.contains("AccessKeyId");
        boolean signatureDidNotMatch = code.contains("SignatureDoesNotMatch");
        return noSuchKey || signatureDidNotMatch;
    }

    public String getErrorMsg() {
        // An empty code means the response carried no error code, which is reported as a network
        // error. Any non-empty code maps to the generic comparison failure.
        if (TextUtils.isEmpty(code)) {
            return ExtendContent.Msg.NET_ERROR;
        }
        return ExtendContent.Msg.FC_UNKNOWN;
    }

    public double getScore() {
        return score;
    }

    /**
     * 分数是否低于阈值
     */
    public boolean isLowScore() {
        // Example with threshold 80: a score of 79.5 is low, 80 passes, and 0 is neither.
        return score > 0 && score < threshold;
    }

    /**
     * 是否无人脸
     */
    public boolean isNoFaceDetected() {
        // Exact string match on the code, unlike the substring checks used for key failures.
        return "Error.NoFaceDetected".equals(code);
    }

    /**
     * 如果比对结果 >= {@link #threshold}  表示通过
     */
    public boolean isPass() {
        return score > 0 && score >= threshold;
    }

    /**
     * 是否请求过多
     */
    public boolean isThrottled() {
        return "Throttling.User".equals(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
