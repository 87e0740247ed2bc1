package com.obrozo.gradetest.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Date text and HMAC-SHA1 signing for the Aliyun face-compare request.
 */
public class TextScan {

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK).format(date);
    }

    /**
     * Base64 of the HMAC-SHA1 of text with the given key; empty on failure.
     */
    public static String sign(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] signData = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signData, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
