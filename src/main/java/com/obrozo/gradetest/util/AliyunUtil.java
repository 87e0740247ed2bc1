/*
 * Checks face-verification responses. A response that mentions AccessKeyId or carries the
 * SignatureDoesNotMatch code counts as a signature failure and starts a refetch of global
 * parameters. Otherwise the VerifyScore inside ResultObject is read and compared with a minimum.
 * getVerifyScore runs the signature check first, so calling it can also start that refetch.
 */
package com.obrozo.gradetest.util;

import android.text.TextUtils;

import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.repo.ApiService;

import org.json.JSONException;
import org.json.JSONObject;

public class AliyunUtil {

    /**
     * 判断阿里返回结果是否签名不正确
     * @param ret 阿里返回的结果
     * @return True 阿里返回的结果表明签名不正确；
     */
    public static boolean isSignatureInvalid(String ret) {
        // Matching is by plain substring, so a mention of AccessKeyId anywhere in the text counts
        // as a signature failure.
        boolean result = !TextUtils.isEmpty(ret)
                && (ret.contains("AccessKeyId") || ret.contains("\"Code\":\"SignatureDoesNotMatch"));
        if (result) {
            // 签名不正确，重新向服务器请求全局参数
            ApiService apiService = RetrofitServiceManager.getInstance().createService(ApiService.class);
            ApiRepository repository = new ApiRepository(apiService);
            GlobalParamUtil.fetchGlobalParam(repository);
        }
        return result;
    }

    /**
     * 获取人脸效验得分，如果效验分数比指定分数小，则返回""
     * @param ret 阿里返回的结果
     * @return 人脸效验得分
     */
    public static String getVerifyScore(String ret, int defaultMinScore) {
        if (TextUtils.isEmpty(ret)) {
            return "";
        }
        if (isSignatureInvalid(ret)) {
            return "";
        }
        try {
            JSONObject retJSON = new JSONObject(ret);
            if (retJSON.has("ResultObject")) {
                JSONObject resultObjJSON = retJSON.getJSONObject("ResultObject");
                if (resultObjJSON.has("VerifyScore")) {
                    double score = resultObjJSON.getDouble("VerifyScore");
                    // With defaultMinScore 80, a score of 85.5 returns "85.5" and 79.9 returns "";
                    // a score equal to the minimum passes.
                    if (score >= defaultMinScore) {
                        return Double.toString(score);
                    } else {
                        return "";
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when ResultObject or VerifyScore is missing or the JSON fails to parse, so ""
        // covers every non-passing case.
        return "";
    }
}
