/*
 * Shared helpers for validation regexes and masking of names, IDs and emails; login state kept as
 * a user in UserInfoSession plus tokens in SpUtils; builders for exam and news page URLs; network
 * time read from an HTTP Date header; and intents for dialing and app settings. saveLoginData and
 * logout write the token that isLoggedIn and getToken read. Resource lookups go through
 * App.instance, so they need the application object to exist.
 */
package com.obrozo.gradetest.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.obrozo.gradetest.App;
import com.obrozo.gradetest.data.GradeType;
import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.lib.log.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

/**
 * 公共的工具类
 */
public class CommonUtils {

    /**
     * 密码的规则：必须是字母和数字的组合，位数至少6位
     */
    public static String passwordRegex = "^(?=^[A-Za-z0-9_]{6,}+$)((?=.*[A-Za-z])(?=.*[0-9]))^.*$";
    public static String emailRegex = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
    /**
     * Each alternative matches one character from either of two surrogate-pair emoji blocks or
     * from the U+2600 to U+27FF symbol range.
     */
    public static String emojiRegex = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
    /**
     * 18 characters: a nonzero first digit, five digits, a four-digit year starting 1 to 9, a
     * two-digit month up to 12 and a day up to 31, three digits, and a final digit or X/x.
     */
    public static String idCardRegex = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$";
    /**
     * Eleven digits: a 1 followed by a digit from 3 to 9, then nine more digits.
     */
    public static String phoneRegex = "^1[3-9]\\d{9}$";

    private static String serverTime;

    /**
     * 清除登录信息
     */
    public static void logout() {
        // Clears the user, the login token and the instrument token, so isLoggedIn returns false
        // afterwards.
        UserInfoSession.clearUser();
        SpUtils.removeString("token");
        clearMusicBasicToken();
    }

    /**
     * 根据考试id获取考级详情页地址
     * @param examId 考试id
     * @return 考级详情页地址
     */
    public static String getExamDetailUrl(String examId) {
        // examId is inserted without encoding, and a null id becomes the text "null".
        return String.format("https://exam-portal.example/?#/exam-sign/detail?examId=%s", examId);
    }

    /**
     * 通过资源id获取string值
     * @param stringId 资源id
     * @return string值
     */
    public static String getStringRes(@StringRes int stringId) {
        // Depends on App.instance being set.
        return App.instance.getResources().getString(stringId);
    }

    /**
     * 通过颜色id获取颜色值
     * @param colorId 颜色id
     * @return 颜色值
     */
    public static int getColorRes(@ColorRes int colorId) {
        return App.instance.getResources().getColor(colorId);
    }

    /**
     * 验证邮箱格式是否正确
     */
    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && email.matches(emailRegex);
    }

    /**
     * 验证当前文本是否为身份证
     * @param idCard 身份证号
     * @return true  身份证
     */
    public static boolean isIdCardValid(String idCard) {
        // An 18-character number must match idCardRegex, but any 15-character string passes on
        // length alone.
        return !TextUtils.isEmpty(idCard) && (idCard.matches(idCardRegex) || idCard.length() == 15);
    }

    /**
     * 验证手机号码长度是否正确
     */
    public static boolean isPhoneLengthValid(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // Checks length only, so any 11-character string passes; isPhoneValid checks the digits.
        if (phone.length() == 11) {
            return true;
        }
        return false;
    }

    public static boolean isPhoneValid(String phone) {
        // phone must be non-null.
        return phone.matches(phoneRegex);
    }

    /**
     * 密码是否有效
     */
    public static boolean isPasswordValid(String password) {
        // Allows only letters, digits and underscores, at least six of them, with at least one
        // letter and one digit: "abc123" passes, while "abcdef" and "abc-123" fail.
        return !TextUtils.isEmpty(password) && password.matches(passwordRegex);
    }

    /**
     * 姓名隐私保护
     */
    public static String maskName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int nameLength = name.length();
        // A one-character name comes back as is; a longer name keeps its first character and stars
        // the rest, so "Alice" becomes "A****".
        if (name.length() == 1) {
            return name;
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < nameLength; i++) {
            String str;
            if (i == 0) {
                str = name.charAt(0) + "";
            } else {
                str = "*";
            }
            buffer.append(str);
        }
        return buffer.toString();
    }

    /**
     * mask第6个字符后内容
     */
    public static String maskAfterFirstSix(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        int contentLength = content.length();

        // Strings of six characters or fewer come back unchanged, and "12345678" becomes
        // "123456**".
        if (content.length() == 6) {
            return content;
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < contentLength; i++) {
            String str;
            if (i < 6) {
                str = content.charAt(i) + "";
            } else {
                str = "*";
            }
            buffer.append(str);
        }
        return buffer.toString();
    }

    /**
     * 保存乐器token
     */
    public static void saveMusicBasicToken(String token) {
        // getMusicBasicToken and clearMusicBasicToken use the same key, and logout removes it.
        SpUtils.putString("musicBasicToken", token);
    }

    /**
     * 通过指定网站响应头中的日期获取网络时间
     * @param webUrlId 网页地址代码   0-默认使用 "http://www.baidu.com"，1-"http://www.taobao.com"，2-"http://www.360.cn"，3-"http://www.163.com/"，4-"https://www.tmall.com/"
     * @return 毫秒，失败返回0
     */
    public static long getNetworkTime(int webUrlId) {
        String webUrl;
        // A system property can override each default address, and any id outside 1 to 4 uses the
        // default.
        switch (webUrlId) {
            case 1:
                webUrl = System.getProperty("networkTime.url.1", "http://www.taobao.com");
                break;
            case 2:
                webUrl = System.getProperty("networkTime.url.2", "http://www.360.cn");
                break;
            case 3:
                webUrl = System.getProperty("networkTime.url.3", "http://www.163.com/");
                break;
            case 4:
                webUrl = System.getProperty("networkTime.url.4", "https://www.tmall.com/");
                break;
            default:
                webUrl = System.getProperty("networkTime.url", "http://www.baidu.com");
        }
        try {
            URL url = new URL(webUrl);
            URLConnection conn = url.openConnection();
            // With two 5-second timeouts a failing call can block for about 10 seconds, and
            // Android rejects this network I/O on the main thread, so callers must run it on a
            // worker thread.
            conn.setConnectTimeout(5000);// 连接超时
            conn.setReadTimeout(5000);// 读取超时
            conn.connect();// 建立连接
            // getDate returns the Date response header in milliseconds, or 0 when the header is
            // missing, so 0 also signals failure.
            long time = conn.getDate();
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
            Logger.logInfo("getNetworkTime:time=" + time + ", webUrl=" + webUrl);
            return time;
        } catch (IOException e) {
            Logger.logError("获取网络时间失败:" + e.getMessage());
            // A malformed address is an IOException as well and also returns 0.
            return 0;
        }
    }

    /**
     * 邮箱隐私保护
     */
    public static String maskEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        return email.replaceAll("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)", "$1****$3$4");
    }

    /**
     * 身份证号隐私保护
     * @param idCard 身份证号
     */
    public static String maskIdCard(String idCard) {
        // Stars the five digits that follow the first three of the first 11-digit run and keeps
        // the next three, so "123456789012345678" becomes "123*****9012345678"; idCard must be
        // non-null.
        return idCard.replaceAll("(\\d{3})\\d{5}(\\d{3})", "$1*****$2");
    }

    /**
     * 判断用户当前是否已登录，通过是否有token判断
     */
    public static boolean isLoggedIn() {
        // Reads the same "token" preference that saveLoginData writes and logout removes.
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * 获取本地乐器token
     * @return 有则返回token，无则返回空字符串
     */
    public static String getMusicBasicToken() {
        return SpUtils.getString("musicBasicToken", "");
    }

    /**
     * 使用默认网站获取网络时间
     * @return 毫秒
     */
    public static long getNetworkTimeNow() {
        return getNetworkTime(0);
    }

    /**
     * 获取保存的token
     */
    /**
     * Server time last fetched in this process; null until setServerTime is called.
     */
    public static String getServerTime() {
        return serverTime;
    }

    public static void setServerTime(String time) {
        serverTime = time;
    }

    public static String getToken() {
        // Returns an empty string when no token is stored.
        return SpUtils.getString("token", "");
    }

    /**
     * 检测存储剩余空间是否足够（大于100M）
     * @return true:足够 ; false：不足或不存在
     */
    public static boolean hasEnoughStorage() {
        long systemSpace = AppUtils.getAvailableStorageMb();
        Logger.logInfo("systemSpace--->" + systemSpace, false);
        // 100 MB or less counts as not enough, including the 0 returned when storage is unmounted;
        // 101 MB passes.
        if (systemSpace <= 100) {
            return false;
        }
        return true;
    }

    /**
     * 打电话操作
     */
    public static void dialPhone(Context context, String phone) {
        // 系统默认的action，用来打开默认的电话界面
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        try {
            // ACTION_DIAL only opens the dialer with the number filled in, so it needs no call
            // permission; a device with no dialer reaches the catch.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("没有找到可用的拨号程序");
        }
    }

    /**
     * 生成App 唯一id
     */
    public static String generateUuid() {
        // Returns 32 hex characters, the same form as the AppUtils install id, but the value is
        // not stored.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * 保存用户登录的信息
     * @param userData 用户登录的信息
     */
    public static void saveLoginData(User userData) {
        if (userData == null) {
            Logger.logError("save Login Data Fail", false);
            return;
        }
        if (TextUtils.isEmpty(userData.getCountryCode())) {
            // A blank country code also clears the country before the user is saved.
            userData.setCountry(null);
        }
        UserInfoSession.saveUser(userData);
        // isLoggedIn checks for the token saved here.
        SpUtils.putString("token", userData.getToken());
    }

    /**
     * 删除乐器token
     */
    public static void clearMusicBasicToken() {
        SpUtils.removeString("musicBasicToken");
    }

    /**
     * 生成唯一键
     * @param eventCode eventCode
     */
    public static String generateUniqueKey(String eventCode) {
        String eventCodeCopy = eventCode;
        if (TextUtils.isEmpty(eventCodeCopy)) {
            // With an empty code the key is two timestamps joined by "_"; two calls in the same
            // millisecond with the same code produce the same key.
            eventCodeCopy = String.valueOf(System.currentTimeMillis()); // 为空时用时间戳代替
        }
        return eventCodeCopy + "_" + System.currentTimeMillis();
    }

    /**
     * 根据资讯url和资讯id构建资讯详情url
     * @param newsUrl 资讯url
     * @param newsId 资讯id
     * @return 满足要求格式的url
     */
    public static String buildNewsUrl(String newsUrl, String newsId) {
        if (TextUtils.isEmpty(newsUrl) || TextUtils.isEmpty(newsId)) {
            return "";
        }
        // "news/page" and "42" give "news/page?newsId=42", and an empty argument gives "".
        return String.format("%s?newsId=%s", newsUrl, newsId);
    }

    /**
     * 根据批次id、批次类型和needResidencePermit标记构建补全信息页链接
     */
    public static String buildUserEditUrl(String batchId, GradeType gradeType, int residenceOffline) {
        // gradeType must be non-null: its getType value fills batchType, and residenceOffline
        // fills needResidencePermit.
        String url = StringUtil.format2("https://exam-portal.example/?#/exam-sign/user-edit?batchId=%s&batchType=%d&needResidencePermit=%d&from=app",
                batchId, gradeType.getType(), residenceOffline);
        Logger.logInfo("url:" + url, false);
        return url;
    }

    /**
     * 打开应用详情设置页
     */
    public static void openAppSettings(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, such as the
        // application context.
        Intent intent = new Intent();
        // 开启一个新的activity栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // 设置data
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, not only a missing activity, is shown as a toast with the exception
            // message.
            ToastUtils.showShort(e.getMessage());
        }
    }

    /**
     * 根据证件类型id获取证件标题
     * @param idType 1-身份证，2-港澳通行证，3-护照，4-台胞证
     * @return 证件标题
     */
    public static String getIdTypeName(int idType) {
        String idTypeName;
        // Any value other than 2, 3 or 4, including 0 and 1, gives the identity-card title.
        switch (idType) {
            case 2:
                idTypeName = "港澳通行证";
                break;
            case 3:
                idTypeName = "护照";
                break;
            case 4:
                idTypeName = "台胞证";
                break;
            default:
                idTypeName = "身份证";
        }
        return idTypeName;
    }
}
