/*
 * Adds shared identification and signature headers to each outgoing OkHttp request before passing
 * it on. Each call derives a nonce from the clock and signs it with the fixed key. Then, under the
 * instance lock, it copies a POST body into lastRequestBody, so that the code-request endpoints
 * can add an extra authSign built from body fields and selected requests can be logged along with
 * their body. The field is shared between calls, so capture, signing and logging happen inside a
 * single synchronized block.
 */
package com.obrozo.gradetest.util;

import android.os.Build;
import android.text.TextUtils;

import com.obrozo.gradetest.App;
import com.obrozo.lib.log.Logger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCommonInterceptor implements Interceptor {

    private String appKey = "YOUR_SIGN_KEY";
    private String lastRequestBody;

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originRequest = chain.request();

        Request.Builder builder = originRequest.newBuilder();
        builder.method(originRequest.method(), originRequest.body());

        String url = originRequest.url().toString();
        String token = CommonUtils.getToken();

        long now = System.currentTimeMillis();
        // The nonce is the last five digits of the millisecond clock with leading zeros dropped: a
        // time ending in 00042 gives "42". The same value feeds both signatures.
        String nonceStr = String.valueOf(now % 100000);
        String sign = StringUtil.md5(nonceStr + appKey);
        String model = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        // The platform header reads android_<model>_<release>_<app version>_<millis>.
        String systemVersion = String.format("android_%s_%s_%s_%s", model, version, AppUtils.getVersionName(App.instance), Long.toString(now));
        String orgID = "YOUR_ORG_ID";
        builder.addHeader("accountRole", "EXAMINEE");
        builder.addHeader("org", orgID);
        builder.addHeader("platform", systemVersion);
        builder.addHeader("nonceStr", nonceStr);
        builder.addHeader("sign", sign);
        builder.addHeader("musicbasis-token", CommonUtils.getMusicBasicToken());
        Request authorised;
        // lastRequestBody is written by captureRequestBody and read by the auth-header and logging
        // steps, so they run as one unit per request and concurrent calls cannot mix up bodies.
        synchronized (this) {
            captureRequestBody(originRequest);
            if(url.contains("gradeExaminee/v1/user/authcode")){
                addPhoneAuthHeader(builder, nonceStr);
            }else if(url.contains("gradeExaminee/v1/user/authCodeEmail")){
                addEmailAuthHeader(builder, nonceStr);
            }
            builder.addHeader("token", token);

            authorised = builder.build();

            if (url.contains("/exam/") || url.contains("/user/")) {
                logRequest(authorised);
            }
        }

        return chain.proceed(authorised);
    }

    /**
     * Adds authSign as the MD5 of "nonceStr=...&phoneNumber=...&smsType=...&key=..." built from
     * the captured JSON body. A missing, empty or unparsable field, or an smsType of -1, leaves
     * the header out.
     */
    private void addPhoneAuthHeader(Request.Builder builder, String nonceStr){
        if(TextUtils.isEmpty(lastRequestBody) || !lastRequestBody.contains("phoneNumber") || !lastRequestBody.contains("smsType")){
            return;
        }
        String phoneNumber = null;
        int smsType = -1;
        try {
            JSONObject json = new JSONObject(lastRequestBody);
            phoneNumber = json.optString("phoneNumber", "");
            smsType = json.optInt("smsType", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(phoneNumber) || smsType == -1){
            return;
        }
        String sign = StringUtil.md5(String.format("nonceStr=%s&phoneNumber=%s&smsType=%d&key=%s", nonceStr, phoneNumber, smsType, appKey));
        if(TextUtils.isEmpty(sign)){
            return;
        }

        builder.addHeader("authSign", sign);
    }

    /**
     * Same rule as addPhoneAuthHeader, with the body's email field in place of phoneNumber.
     */
    private void addEmailAuthHeader(Request.Builder builder, String nonceStr){
        if(TextUtils.isEmpty(lastRequestBody) || !lastRequestBody.contains("email") || !lastRequestBody.contains("smsType")){
            return;
        }
        String emailAddress = null;
        int smsType = -1;
        try {
            JSONObject json = new JSONObject(lastRequestBody);
            emailAddress = json.optString("email", "");
            smsType = json.optInt("smsType", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(emailAddress) || smsType == -1){
            return;
        }
        String sign = StringUtil.md5(String.format("nonceStr=%s&email=%s&smsType=%d&key=%s", nonceStr, emailAddress, smsType, appKey));
        if(TextUtils.isEmpty(sign)){
            return;
        }

        builder.addHeader("authSign", sign);
    }

    /**
     * Reset to null first so a non-POST request never reuses the previous body; a POST body is
     * written into an okio Buffer and decoded as UTF-8, and stays null if writing throws.
     */
    private void captureRequestBody(Request request){
        lastRequestBody = null;
        if(!"POST".equals(request.method())){
            return;
        }

        if (request.body() instanceof RequestBody) {
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                try {
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    lastRequestBody = buffer.readString(StandardCharsets.UTF_8);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds one log entry holding the method, the URL, comma-separated headers and any captured
     * POST body; headers().get returns the last value of a repeated name.
     */
    private void logRequest(Request request){
        StringBuffer sb = new StringBuffer();
        sb.append("method:");
        sb.append(request.method());
        sb.append("\n");
        sb.append("url:");
        sb.append(request.url().toString());
        sb.append("\n");
        if(request.headers().size() > 0) {
            Set<String> names = request.headers().names();
            for (String name : names) {
                sb.append(name);
                sb.append(":");
                String value = request.headers().get(name);
                // 登录凭证不写入日志
                if ("token".equalsIgnoreCase(name) || "musicbasis-token".equalsIgnoreCase(name)) {
                    value = "***";
                }
                sb.append(value);
                sb.append(",");
            }
            sb.append("\n");
        }
        if (!TextUtils.isEmpty(lastRequestBody)) {
            sb.append("POST PARAMS:");
            sb.append("\n");
            sb.append(lastRequestBody);
        }
        Logger.logInfo(sb.toString());
    }
}
