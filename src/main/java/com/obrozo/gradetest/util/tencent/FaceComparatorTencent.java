/*
 * Asks the cloud face comparison API to compare two images by URL and returns the raw JSON reply.
 * requestCompareFace builds a TC3-HMAC-SHA256 signed POST, using Sign for hashing and
 * DataTypeConverter for hex. It sends the request synchronously, so callers must stay off the
 * Android main thread. The static timeModified flag links calls: a network failure or an
 * expired-signature reply sets it, and the next request then checks network time and may sign with
 * that instead of the device clock.
 */
package com.obrozo.gradetest.util.tencent;

import android.text.TextUtils;

import com.obrozo.gradetest.data.CompareFaceParam;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.GlobalParamUtil;

import com.obrozo.gradetest.util.TimeUtil;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.JsonUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceComparatorTencent {

    /**
     * Cleared only when network time and the device clock agree within one second.
     */
    private static boolean timeModified = false;

    /**
     * Returns the reply body, or an empty string when the request fails with an IOException.
     */
    public static String compareFace(String imageA, String imageB) {
        CompareFaceParam param = new CompareFaceParam();
        param.setUrlA(imageA);
        param.setUrlB(imageB);
        return requestCompareFace(param);
    }

    /**
     * 人像比对接口
     *
     * @param param 请求参数
     * @return 结果
     */
    private static String requestCompareFace(CompareFaceParam param) {
        Calendar calendar = Calendar.getInstance();
        // If network time is within one second of the device clock, the flag clears and the device
        // clock is used. Otherwise the request is signed with network time when one was fetched.
        if (timeModified) {
            long netTimeNow = CommonUtils.getNetworkTimeNow();
            Logger.logInfo("网络时间是:" + netTimeNow);
            if (Math.abs(calendar.getTimeInMillis() - netTimeNow) <= 1000) {
                timeModified = false;
                Logger.logInfo("系统时间恢复了正常");
            } else if (netTimeNow > 0) {
                calendar.setTimeInMillis(netTimeNow);
            }
        }
        String secretId = GlobalParamUtil.getTencentSecretId();
        String secretKey = GlobalParamUtil.getTencentSecretKey();

        String DOMAIN = "iai.tencentcloudapi.com";
        // SERVICE is the first dot-separated label of the domain, "iai", and it goes into both the
        // credential scope and the key derivation.
        String SERVICE = DOMAIN.split("\\.")[0];
        long timestamp = calendar.getTimeInMillis() / 1000;
        String timestampStr = String.valueOf(timestamp);
        // The date and the timestamp come from the same seconds value, so the credential scope and
        // the X-TC-Timestamp header describe one instant.
        String date = TimeUtil.formatDateUtc(timestamp);

        String contentType = "application/json; charset=utf-8";
        // Header names here are lowercase and each line ends in a newline. They must match, in the
        // order of signedHeaders, the Content-Type and Host values actually sent below.
        StringBuilder canonicalHeaders = new StringBuilder().append("content-type:").append(contentType)
                .append("\n").append("host:").append(DOMAIN).append("\n");
        String signedHeaders = "content-type;host";
        // These exact bytes are hashed for the signature and also sent as the body, so both uses
        // must keep the same array.
        byte[] payload = JsonUtils.toJson(param).getBytes(StandardCharsets.UTF_8);
        String hashedRequestPayload = Sign.sha256Hex(payload);
        // The parts are the method, the path "/", an empty query string, the headers, the signed
        // header names and the payload hash, joined by newlines. canonicalHeaders already ends in
        // a newline, so a blank line follows it.
        String canonicalRequest = "POST" + "\n" + "/" + "\n" + "" + "\n"
                + canonicalHeaders + "\n" + signedHeaders + "\n" + hashedRequestPayload;

        String algorithm = "TC3-HMAC-SHA256";
        String credentialScope = date + "/" + SERVICE + "/" + "tc3_request";
        String hashedCanonicalRequest = Sign.sha256Hex(canonicalRequest.getBytes(StandardCharsets.UTF_8));
        String string2sign = algorithm + "\n" + timestampStr + "\n" + credentialScope + "\n" + hashedCanonicalRequest;

        // The signing key is a chain of HMACs over the date, the service and "tc3_request";
        // changing that order yields a different key and a rejected signature.
        byte[] signedKey = ("TC3" + secretKey).getBytes(StandardCharsets.UTF_8);
        signedKey = Sign.hmacSha256(signedKey, date);
        signedKey = Sign.hmacSha256(signedKey, SERVICE);
        signedKey = Sign.hmacSha256(signedKey, "tc3_request");

        byte[] sign = Sign.hmacSha256(signedKey, string2sign);
        // toHex yields uppercase digits, so the signature is lowercased here.
        String signature = DataTypeConverter.toHex(sign).toLowerCase();
        String credential = secretId + "/" + credentialScope;
        String authorization = algorithm +
                " " +
                "Credential=" + credential + ", " +
                "SignedHeaders=" + signedHeaders + ", " +
                "Signature=" + signature;

        okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();
        builder.add("Content-Type", contentType);
        builder.add("Host", DOMAIN);
        builder.add("Authorization", authorization);
        builder.add("X-TC-Action", "CompareFace");
        builder.add("X-TC-Timestamp", timestampStr);
        builder.add("X-TC-Version", "2020-03-03");
        builder.add("X-TC-Region", "ap-shanghai");
        okhttp3.Headers headers = builder.build();

        // The endpoint can be replaced through the faceCompare.tencent.url system property.
        String url = System.getProperty("faceCompare.tencent.url", "https://" + DOMAIN);

        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(RequestBody.create(MediaType.parse(contentType), payload)).headers(headers).build();
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder().readTimeout(60000L, TimeUnit.MILLISECONDS).connectTimeout(10000L, TimeUnit.MILLISECONDS).build();

        try {
            Response result = okHttpClient.newCall(request).execute();
            String strResult = result.body().string();
            result.body().close();
            Logger.logInfo("result = " + strResult, false);

            // If the flag was already set on entry and network time did not clear it,
            // isSignatureExpired returns true without parsing, so the flag stays set.
            timeModified = isSignatureExpired(strResult);
            return strResult;
        } catch (IOException e) {
            timeModified = true;

            Logger.logError(e.getMessage());
            return "";
        }
    }

    /**
     * Reports true when the flag is already set, or when the reply's Response.Error.Code is
     * AuthFailure.SignatureExpire. An empty reply, any other code, or JSON that fails to parse
     * gives false.
     */
    private static boolean isSignatureExpired(String strResult) {
        if (timeModified) {
            return true;
        }
        if (TextUtils.isEmpty(strResult)) {
            return false;
        }
        //校验数据
        boolean isLocalTimeModified = false;
        JSONObject obj;
        try {
            obj = new JSONObject(strResult);
            if (obj.has("Response")) {
                obj = obj.getJSONObject("Response");
                if (obj.has("Error")) {
                    obj = obj.getJSONObject("Error");
                    if (obj.has("Code")) {
                        String code = obj.getString("Code");
                        if ("AuthFailure.SignatureExpire".equals(code)) {
                            isLocalTimeModified = true;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logError("isLocalTimeModified JSONException: " + e.getMessage());
        }

        if (isLocalTimeModified) {
            Logger.logInfo("系统时间有误：" + isLocalTimeModified);
        }

        return isLocalTimeModified;
    }
}
