/*
 * Static string helpers with no shared state: formatting with a fixed locale, cleanup of null
 * values and line breaks, image file names tied to the current examinee, MD5 hex digests, and
 * Chinese numerals for 1 to 19. Only buildImageFileName reads outside data, taking the examinee id
 * from UserInfoSession.
 */
package com.obrozo.gradetest.util;

import android.text.TextUtils;

import com.obrozo.gradetest.data.ImageType;
import com.obrozo.gradetest.db.UserInfoSession;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    public static String format2(String format, Object... args) {
        // Locale.CHINA fixes how digits and separators are rendered, so the output does not change
        // with the device locale.
        return String.format(Locale.CHINA, format, args);
    }

    /**
     * 得到不为null的字符串，如果输入原字符串为空，就返回""，否则返回原字符串
     *
     * @param s 原字符串
     * @return 不为null的字符串
     */
    public static String nullToEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    /**
     * 去除制表符、回车和换行
     *
     * @param s 原字符串
     * @return 去除回车换行
     */
    public static String removeLineBreaks(String s) {
        if (s != null) {
            // The pattern removes every tab, carriage return and line feed but keeps spaces. A
            // null input yields "" rather than null.
            Pattern p = Pattern.compile("\\t|\r|\n");
            Matcher m = p.matcher(s);
            return m.replaceAll("");
        }
        return "";
    }

    /**
     * 创建一个正常图像文件名称
     *
     * @param imageType 图像类型
     * @return 图像文件名称
     */
    public static String buildImageFileName(ImageType imageType) {

        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = localSimpleDateFormat.format(new Date());

        // The name has the form examineeId_prefix_timestamp.jpg. The timestamp only goes down to
        // the second, so two images of one type built within the same second get the same name.
        return String.format(Locale.CHINA, "%s_%s_%s.jpg", UserInfoSession.getExamineeId(), imageType.getFileNamePrefix(), timeStamp);
    }

    /**
     * 获取String的md5值
     */
    public static String md5(String text) {
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes(StandardCharsets.UTF_8));
            byte[] digest = messageDigest.digest();
            StringBuilder digestHexStr = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF turns the signed byte into 0..255. Values below 16 get a
                // leading zero so each byte adds exactly two hex digits, e.g. 0x0A becomes "0a",
                // and the result is always 32 lowercase characters.
                int shift = b & 0xFF;
                if (shift < 0) {
                    shift += 0x100;
                }
                if (shift < 16) {
                    digestHexStr.append("0");
                }
                digestHexStr.append(Integer.toHexString(shift));
            }
            result = digestHexStr.toString();
        } catch (Exception ignore) {
            // Any failure, including a null text that throws inside the try, is printed and the
            // method returns "".
            ignore.printStackTrace();
        }
        return result;
    }

    /**
     * Maps 1 to 19 to Chinese numerals. Any other value, including 0, negatives and 20 or more,
     * falls to default and returns 一.
     */
    public static String toChineseNumeral(int num) {
        switch (num) {
            case 1:
            default:
                return "一";
            case 2:
                return "二";
            case 3:
                return "三";
            case 4:
                return "四";
            case 5:
                return "五";
            case 6:
                return "六";
            case 7:
                return "七";
            case 8:
                return "八";
            case 9:
                return "九";
            case 10:
                return "十";
            case 11:
                return "十一";
            case 12:
                return "十二";
            case 13:
                return "十三";
            case 14:
                return "十四";
            case 15:
                return "十五";
            case 16:
                return "十六";
            case 17:
                return "十七";
            case 18:
                return "十八";
            case 19:
                return "十九";
        }
    }
}
