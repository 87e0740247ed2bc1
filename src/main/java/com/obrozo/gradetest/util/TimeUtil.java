/*
 * Static helpers that turn counts of seconds, minutes or milliseconds into display strings:
 * zero-padded clock forms, Chinese durations with units, and dates in a fixed time zone. Each
 * method builds its formatter or buffer locally, so calls do not affect one another.
 */
package com.obrozo.gradetest.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    private static SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * 获取当前时间戳
     *
     * @return 当前时间戳
     */
    public static String currentTimestamp() {
        // A new formatter is made on each call, so callers on different threads never share a
        // SimpleDateFormat, which is not thread-safe. The result is 14 digits, year down to
        // second, in the device time zone.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return fmt.format(new Date());
    }

    /**
     * 已考试秒转化为中文表达时间、单位（天、小时、分、秒）
     *
     * @param elapsed 秒
     * @return 单位（小时、分、秒）
     */
    public static String formatElapsedChinese(long elapsed) {
        int SECONDS = 1;
        int MINUTES = SECONDS * 60;
        int HOURS = MINUTES * 60;
        int DAYS = HOURS * 24;

        // Each unit is found by subtracting the larger ones first; e.g. 90061 seconds gives 1 day,
        // 1 hour, 1 minute and 1 second.
        Long _day = elapsed / DAYS;
        Long _hour = (elapsed - _day * DAYS) / HOURS;
        Long _minute = (elapsed - _day * DAYS - _hour * HOURS) / MINUTES;
        Long _second = (elapsed - _day * DAYS - _hour * HOURS - _minute * MINUTES) / SECONDS;

        String format;
        // From one hour up the Chinese form is used, with a space-padded day prefix only when days
        // exist: 3725 gives 01小时02分05秒 and 90061 gives " 1天01小时01分01秒". Below an hour the result
        // is HH:mm:ss, e.g. 125 gives 00:02:05.
        if (elapsed >= 3600) {
            format = "%s%02d小时%02d分%02d秒";
            String day = "";
            if (_day > 0) {
                day = String.format("%2d天", _day);
            }
            return String.format(format,day,_hour,_minute,_second);
        } else {
            format = "%02d:%02d:%02d";
            return String.format(format,_hour,_minute,_second);
        }
    }

    /**
     * 将毫秒时间戳转换为GMT+8时区的yyyy-MM-dd HH:mm格式
     *
     * @param timestamp 时间戳
     * @return yyyy-MM-dd HH:mm格式的日期时间
     */
    public static String formatDateTimeGmt8(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The input is in milliseconds, and the output is pinned to GMT+8 whatever the device time
        // zone is.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return sdf.format(calendar.getTime());
    }

    /**
     * 剩余时间转分钟
     *
     * @param second 秒
     * @return mm:ss格式
     */
    public static String formatMinutesSeconds(long second) {

        // Minutes are not wrapped at 60, so 3725 seconds gives 62:05. Each part is zero-padded to
        // at least two digits.
        long minute = second / 60;

        String min = "";
        if (minute < 1) {
            min = "00";
        } else if (minute < 10) {
            min = "0" + minute;
        } else {
            min = minute + "";
        }

        second = second % 60;

        String sed = "";

        if (second < 1) {
            sed = "00";
        } else if (second < 10) {
            sed = "0" + second;
        } else {
            sed = second + "";
        }

        return min + ":" + sed;
    }

    /**
     * 年月日
     *
     * @param timestamp 秒时间戳
     * @return yyyy-MM-dd格式的日期
     */
    public static String formatDateUtc(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        // Here the input is in seconds, hence the factor 1000. The date is taken in UTC, so a time
        // just after midnight in GMT+8 shows the previous day.
        calendar.setTimeInMillis(timestamp * 1000);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(calendar.getTime());
    }

    /**
     * 将分钟数转换中文表达时间、单位（天、小时、分钟）
     *
     * @param min 分钟数
     * @return 单位（天、小时、分钟）
     */
    public static String formatMinutesChinese(int min) {

        // For 1505 minutes, hour is 25, days 1, hours 1 and minutes 25, giving 1天1小时25分钟. Zero
        // parts are left out, so 60 gives 1小时 and 0 gives an empty string.
        int hour = min / 60;
        int days = hour / 24;
        int hours = hour % 24;
        int minutes = min;

        if (min >= 60) {
            minutes = min % 60;
        }

        StringBuffer sb = new StringBuffer();
        if (days > 0) {
            sb.append(days).append("天");
        }

        if (hours > 0) {
            sb.append(hours).append("小时");
        }

        if (minutes > 0) {
            sb.append(minutes).append("分钟");
        }

        return sb.toString();
    }

    /**
     * 时分秒
     *
     * @param second 秒
     * @return 时分秒
     */
    public static String formatHoursMinutesSeconds(long second) {

        long hour = second / 3600;
        String hou = "";
        if (hour < 1) {
            hou = "00";
        } else if (hour < 10) {
            hou = "0" + hour;
        } else {
            hou = hour + "";
        }

        // Minutes are taken within the hour and hours are not wrapped at 24. 3725 seconds gives
        // "01 : 02 : 05", with spaces around the colons.
        long minute = (second % 3600) / 60;
        String min = "";
        if (minute < 1) {
            min = "00";
        } else if (minute < 10) {
            min = "0" + minute;
        } else {
            min = minute + "";
        }

        second = second % 60;

        String sed = "";

        if (second < 1) {
            sed = "00";
        } else if (second < 10) {
            sed = "0" + second;
        } else {
            sed = second + "";
        }

        return hou + " : " + min + " : " + sed;
    }

    /**
     * 考试时长，格式为HH:mm
     *
     * @param min 分钟数
     */
    public static String formatMinutesClock(int min) {

        String test = "";
        // 125 minutes gives 02:05. Hours are not capped, so 1500 gives 25:00.
        int h = min / 60;
        if (h == 0) {
            test = test + "00:";
        } else if (h < 10) {
            test = test + "0" + h + ":";
        } else {
            test = test + h + ":";
        }

        int m = min % 60;
        if (m == 0) {
            test = test + "00";
        } else if (m < 10) {
            test = test + "0" + m;
        } else {
            test = test + m;
        }

        return test;
    }
}
