package com.obrozo.lib.log.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) encryption of text into Base64. The key text is taken as UTF-8 bytes,
 * zero-padded or cut to 16 bytes. encrypt uses the log key; on failure the result is empty.
 */
public class AesEncryption {

    private static final String LOG_KEY = "YOUR_LOG_AES_KEY";

    public String encrypt(String text) {
        return encryptWithKey(LOG_KEY, text);
    }

    public String encryptWithKey(String key, String text) {
        try {
            byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
