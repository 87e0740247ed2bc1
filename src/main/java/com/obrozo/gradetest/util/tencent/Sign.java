/*
 * Provides the SHA-256 and HMAC-SHA256 primitives used to sign cloud API requests, reporting a
 * missing algorithm or a bad key through the log instead of throwing.
 */
package com.obrozo.gradetest.util.tencent;

import com.obrozo.lib.log.Logger;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Sign
{
    private static final Charset utf8;

    static
    {
        utf8 = StandardCharsets.UTF_8;
    }

    public static String sha256Hex(byte[] bytes)
    {
        String algorithm ="SHA-256";
        MessageDigest messageDigest;
        try
        {
            messageDigest = MessageDigest.getInstance(algorithm);
        }
        catch (NoSuchAlgorithmException e)
        {
            Logger.logError(algorithm + " is not supported." + e.getMessage());
            return "";
        }

        // Returns 64 lowercase hex digits, since SHA-256 yields 32 bytes; an empty string means
        // the digest was unavailable.
        byte[] hash = messageDigest.digest(bytes);
        String hexString = DataTypeConverter.toHex(hash);
        String ret = "";
        ret = hexString.toLowerCase();
        return ret;
    }

    public static byte[] hmacSha256(byte[] key, String message)
    {
        String algorithm ="HmacSHA256";
        Mac mac;

        try
        {
            mac = Mac.getInstance(algorithm);
        }
        catch (NoSuchAlgorithmException e)
        {
            Logger.logError(algorithm + " is not supported." + e.getMessage());
            return null;
        }

        // The raw bytes become the key, so a previous HMAC output can serve as the next key when
        // calls are chained.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, mac.getAlgorithm());

        try
        {
            mac.init(secretKeySpec);
        }
        catch (InvalidKeyException e)
        {
            Logger.logError(e.getClass().getName() + "-" + e.getMessage());
            return null;
        }

        // The message is UTF-8 encoded and the 32-byte result is returned; null means the
        // algorithm was unavailable or the key was rejected.
        byte[] msgByte = message.getBytes(utf8);
        return mac.doFinal(msgByte);
    }

}
