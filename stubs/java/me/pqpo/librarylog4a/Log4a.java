// Stand-in for Log4a (me.pqpo.librarylog4a, not served here): only the members the app calls.
package me.pqpo.librarylog4a;

import android.util.Log;

import me.pqpo.librarylog4a.logger.Logger;

/**
 * Static logging facade: every call goes to the logger set with setLogger (nothing is written
 * before one is set). Levels are android.util.Log's.
 */
public final class Log4a {
    private static Logger sLogger;

    private Log4a() {
    }

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void v(String tag, String msg) {
        println(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    private static void println(int priority, String tag, String msg) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.println(priority, tag, msg);
        }
    }

    public static void flush() {
        Logger logger = sLogger;
        if (logger != null) {
            logger.flush();
        }
    }

    public static void release() {
        Logger logger = sLogger;
        if (logger != null) {
            logger.release();
        }
    }
}
