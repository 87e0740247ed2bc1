/*
 * Sends a signed face-comparison request to Aliyun's cloud auth service and returns the raw
 * response body, or "" on a network error. requestCompare lays out the query parameters, signs
 * them with HMAC-SHA1 via buildSignature and posts them as a form with a synchronous OkHttp call,
 * so it blocks the calling thread. The static timeError flag carries state between calls: a
 * response whose Code starts with "InvalidTimeStamp" sets it, and the next call takes its
 * timestamp from a web server's Date header. Request logging cuts long header and form values to
 * 200 characters.
 */
package com.obrozo.gradetest.util;

import android.text.TextUtils;

import com.obrozo.lib.log.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONObject;

public class FaceComparator {

    /**
     * Shared by all callers without synchronization. It is read and rewritten on every
     * requestCompare call.
     */
    private static boolean timeError;

    public static String compareFace(String targetImageURL, String sourceImageUrl) {
        return requestCompare("TargetFaceContrastPictureUrl", targetImageURL, "SourceFaceContrastPictureUrl", sourceImageUrl);
    }

    /**
     * Returns true whenever the flag is already set, so a later normal response never clears it.
     * Only the clock check in requestCompare does. An empty result, or a body without a string
     * Code, yields false.
     */
    private static boolean isTimeError(String compareResult) {
        if (timeError) {
            return true;
        }
        if (TextUtils.isEmpty(compareResult)) {
            return false;
        }
        boolean res = false;
        try {
            JSONObject jsonObject = new JSONObject(compareResult);
            res = jsonObject.getString("Code").startsWith("InvalidTimeStamp");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logWarning(e.getMessage());
        }
        if (res) {
            Logger.logInfo("系统时间有误：" + res);
        }
        return res;
    }

    /**
     * 对strSrc进行UTF-8编码
     */
    private static String percentEncode(String strSrc) {
        // URLEncoder does form encoding, and the replacements turn it into percent-encoding. For
        // example, "a b*~" encodes to "a+b*%7E" and then becomes "a%20b%2A~".
        String strRet = "";
        try {
            strSrc = URLEncoder.encode(strSrc, "UTF-8");
            strRet = strSrc.replace("+", "%20");
            strRet = strRet.replace("*", "%2A");
            strRet = strRet.replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strRet;
    }

    public static String requestCompare(String targetKey, String targetValue, String sourceKey, String sourceValue) {
        String verifyMode = "CompareFaceVerify";
        Calendar calendar = Calendar.getInstance();
        if (timeError) {
            // This value is 0 when the fetch fails. The difference is then large, so the flag
            // stays set and the system clock is used.
            long networkTime = getNetworkTime();
            Logger.logInfo("网络时间是:" + networkTime);
            // Within 1000 ms the system clock is trusted again and the flag is cleared. Otherwise
            // this request uses the network time when one was fetched.
            if (Math.abs(calendar.getTimeInMillis() - networkTime) <= 1000) {
                timeError = false;
                Logger.logInfo("系统时间恢复了正常");
            } else if (networkTime > 0) {
                calendar.setTimeInMillis(networkTime);
            }
        }
        // Only the Date header uses strDate. The signed Timestamp is formatted separately in GMT,
        // and Locale.UK keeps its digits ASCII whatever the device locale is.
        String strDate = TextScan.formatDate(calendar.getTime());
        Logger.logInfo("strDate=" + strDate, false);
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK);
        dateFmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        String strCurTime = dateFmt.format(calendar.getTime());
        Logger.logInfo("date=" + strCurTime, false);
        // paras and values are parallel arrays matched by index. Their order is also the order of
        // the signed query string, which is alphabetical for the keys that compareFace passes.
        String[] paras = {"AccessKeyId", "Action", "Crop", "Format", "OuterOrderNo", "ProductCode", "RegionId", "SceneId",
                "SignatureMethod", "SignatureNonce", "SignatureVersion", sourceKey, targetKey, "Timestamp", "Version"};
        // Two separate UUIDs are generated, one for the order number and one for the signature
        // nonce, so each request is unique.
        String[] values = {GlobalParamUtil.getAliyunAK(), verifyMode, "T", "JSON", CommonUtils.generateUuid(),
                "PV_FC", "cn-shanghai", "YOUR_SCENE_ID", "HMAC-SHA1", CommonUtils.generateUuid(), "1.0",
                sourceValue, targetValue, strCurTime, "2019-03-07"};
        FormBody.Builder formBuilder = new FormBody.Builder(StandardCharsets.UTF_8);
        for (int i = 0; i < paras.length; i++) {
            formBuilder.add(paras[i], values[i]);
        }
        // The signature is computed over the other parameters only and is added to the form
        // afterwards, so it is not part of its own input.
        String strSign = buildSignature(paras, values);
        formBuilder.add("Signature", strSign);
        //得到一个请求的实体，其中包含请求的参数
        FormBody formBody = formBuilder.build();
        //构建该请求
        Request request = new Request.Builder().post(formBody)
                .url(System.getProperty("faceCompare.aliyun.url", "https://cloudauth.aliyuncs.com/"))
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .addHeader("Date", strDate)
                .build();
        //定义一个OkHttpClient实体
        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .build();
        String result = "";
        try {
            //打印请求参数
            logRequest(request);
            // This is a blocking call. The body is returned whatever the HTTP status, and an
            // IOException leaves result as "".
            Response response = client.newCall(request).execute();
            result = response.body().string();
            response.body().close();
            Logger.logDebug("FaceComparator: result = " + result, false);
            // Re-evaluated after every successful exchange, so a timestamp error returned now
            // makes the next call use network time.
            timeError = isTimeError(result);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logWarning(e.getMessage());
        }
        return result;
    }

    /**
     * Writes the body into a buffer to log it. This works because a FormBody can be written more
     * than once, and the real send happens later.
     */
    private static void logRequest(Request request) {
        StringBuilder builder = new StringBuilder();
        builder.append("FaceComparator printLog method:").append(request.method()).append("\n");
        builder.append("url:").append(request.url()).append("\n");
        int headerCount = request.headers().size();
        if (headerCount > 0) {
            for (String key : request.headers().names()) {
                String value = request.headers().get(key);
                // Truncates to 200 characters plus "...", so long image URLs or tokens do not
                // flood the log.
                if (value != null && value.length() > 200) {
                    value = value.substring(0, 200) + "...";
                }
                builder.append(key).append(":").append(value).append(",");
            }
            builder.append("\n");
        }
        RequestBody body = request.body();
        if (body != null) {
            try {
                Buffer requestBuffer = new Buffer();
                body.writeTo(requestBuffer);
                builder.append("POST PARAMS:").append("\n");
                builder.append(maskParams(requestBuffer.readString(StandardCharsets.UTF_8)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Logger.logInfo(builder.toString());
    }

    /**
     * Splits on "&" and cuts only the value part. For example, "a=<250 chars>&b=1" becomes
     * "a=<first 200>...&b=1". Items without "=" are copied as they are.
     */
    private static String maskParams(String params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        String[] items = params.split("&");
        StringBuilder builder = new StringBuilder();
        for (int i = 0, length = items.length; i < length; i++) {
            String item = items[i];
            int index = item.indexOf("=");
            if (index == -1) {
                builder.append(item);
            } else {
                String key = item.substring(0, index);
                String value = item.substring(index + 1);
                if (value.length() > 200) {
                    value = value.substring(0, 200) + "...";
                }
                builder.append(key).append("=").append(value);
            }
            if (i != length - 1) {
                builder.append("&");
            }
        }
        return builder.toString();
    }

    /**
     * Builds "k1=v1&k2=v2…" from the encoded pairs, and substring(1) drops the leading "&". The
     * whole query is then encoded again, so "=" becomes "%3D" and "&" becomes "%26". The string to
     * sign is "POST&%2F&<that>", and the key is the secret followed by "&".
     */
    private static String buildSignature(String[] paras, String[] values) {
        StringBuilder sbQuery = new StringBuilder();
        for (int i = 0; i < paras.length; i++) {
            String para = paras[i];
            String val = values[i];
            sbQuery.append("&").append(percentEncode(para)).append("=").append(percentEncode(val));
        }
        String strPre = "POST&" + percentEncode("/") + "&" + percentEncode(sbQuery.substring(1));
        return TextScan.sign(strPre, GlobalParamUtil.getAliyunSecret() + "&");
    }

    //获取网络时间
    public static long getNetworkTime() {
        // The URL can be overridden by a system property. getDate returns the Date header in
        // milliseconds, or 0 when the header is missing. An IOException also gives 0, which
        // requestCompare treats as no network time.
        URL url;//取得资源对象
        try {
            url = new URL(System.getProperty("networkTime.url", "http://www.baidu.com"));
            URLConnection uc;//生成连接对象
            uc = url.openConnection();
            uc.connect();
            //发出连接
            long time = uc.getDate();
            if (uc instanceof HttpURLConnection) {
                ((HttpURLConnection) uc).disconnect();
            }
            //取得网站日期时间
            return time;
        } catch (IOException e) {
            Logger.logError("获取网络时间失败:" + e.getMessage());
        }
        return 0;
    }
}
