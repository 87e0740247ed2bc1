/*
 * Formats the current time with one shared SimpleDateFormat, maps the numeric level to a letter,
 * and joins time, level, tag and message into one newline-terminated line.
 */
package com.obrozo.lib.log.formatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One log line for the file: "yyyy-MM-dd HH:mm:ss.SSS LEVEL/tag: message". The file header itself
 * is written by LogFileAppender.
 */
public class HeaderFileFormatter {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    public String format(int logLevel, String tag, String msg) {
        String time;
        // SimpleDateFormat keeps mutable state, and this one instance serves every thread, so
        // formatting locks on it.
        synchronized (dateFormat) {
            time = dateFormat.format(new Date());
        }
        return time + " " + levelName(logLevel) + "/" + tag + ": " + msg + "\n";
    }

    private static String levelName(int logLevel) {
        // 2 to 6 are android.util.Log's VERBOSE to ERROR values; any other level is printed as its
        // number, so 7 yields "7/tag: msg".
        switch (logLevel) {
            case 2:
                return "V";
            case 3:
                return "D";
            case 4:
                return "I";
            case 5:
                return "W";
            case 6:
                return "E";
            default:
                return String.valueOf(logLevel);
        }
    }
}
