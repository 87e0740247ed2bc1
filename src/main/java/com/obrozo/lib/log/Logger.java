/*
 * Sends app log messages to logcat and to a Log4a file log whose bodies can be encrypted, and sets
 * up crash reporting. Most public log methods go through dispatchLog, which splits long messages
 * into chunks, then through postLog. postLog falls back to logcat before init, queues to a single
 * worker on the main thread, and writes inline on other threads. writeByLevel then picks the
 * level's write method. All state is static and shared, so initLogger must run before file logging
 * works, and release tears it down. Each file line carries a caller tag and an encryption flag.
 */
package com.obrozo.lib.log;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.util.AppUtils;
import com.obrozo.gradetest.util.FileUtils;
import com.obrozo.lib.log.appender.LogFileAppender;
import com.obrozo.lib.log.encryption.AesEncryption;
import com.obrozo.lib.log.formatter.HeaderFileFormatter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.pqpo.librarylog4a.Log4a;
import me.pqpo.librarylog4a.logger.AppenderLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class Logger {

    /**
     * Path of the appender's buffer file inside logDir; each initLogger deletes whatever file sits
     * there before building a new appender.
     */
    private static String cachePath;
    /**
     * Turns on the logcat echo in every write method and in printInfo, and selects the
     * crash-report app id and debug mode.
     */
    private static boolean debugEnabled;
    /**
     * Only postLog checks this gate; logError(Class, String) and logDebug(Class, String) call the
     * write methods without consulting it.
     */
    private static boolean initialized;

    /**
     * One shared instance encrypts every message body whose flag is true, called from the worker
     * thread and from caller threads alike.
     */
    private static AesEncryption encryption = new AesEncryption();

    /**
     * Single worker thread, created lazily by initLogger and set to null by release.
     */
    private static ExecutorService executor;

    private static File logDir;

    /**
     * The logger set by the last initLogger call; released when replaced or by release.
     */
    private static AppenderLogger appenderLogger;

    /**
     * 日志分级
     */
    public enum LogLevel {
        INFO, DEBUG, ERROR, VERBOSE, WARNING;
    }

    /**
     * 设置是否开启debug，并初始化日志
     */
    public static void setDebugEnabled(Context context, boolean debugEnabled) {
        // Each call re-runs initLogger, so toggling the flag also opens a new timestamped log
        // file.
        Logger.debugEnabled = debugEnabled;
        initLogger(context);
    }

    /**
     * 输出错误日志
     */
    public static void logError(String msg) {
        dispatchLog(Logger.LogLevel.ERROR, "GradeLog", Object.class, msg, true);
    }

    /**
     * 输出错误日志
     */
    public static void logError(String msg, boolean isParticipateEncryption) {
        dispatchLog(Logger.LogLevel.ERROR, "GradeLog", Object.class, msg, isParticipateEncryption);
    }

    /**
     * 输出错误日志，直接写入，不分段也不切换线程
     */
    public static void logError(Class<?> cls, String msg) {
        // Unlike the dispatching overloads, this writes on the caller's thread with no chunking,
        // no empty-message check and no initialized check.
        writeError("GradeLog", cls, msg, true);
    }

    /**
     * 输出错误日志
     */
    public static void logError(Class<?> cls, String msg, boolean isParticipateEncryption) {
        dispatchLog(Logger.LogLevel.ERROR, "GradeLog", cls, msg, isParticipateEncryption);
    }

    /**
     * 输出告警日志
     */
    public static void logWarning(String msg) {
        dispatchLog(Logger.LogLevel.WARNING, "GradeLog", Object.class, msg, true);
    }

    /**
     * 输出告警日志
     */
    public static void logWarning(String msg, boolean isParticipateEncryption) {
        dispatchLog(Logger.LogLevel.WARNING, "GradeLog", Object.class, msg, isParticipateEncryption);
    }

    /**
     * 输出告警
     */
    public static void logWarning(Class<?> cls, String msg, boolean isParticipateEncryption) {
        dispatchLog(Logger.LogLevel.WARNING, "GradeLog", cls, msg, isParticipateEncryption);
    }

    /**
     * 输出信息日志
     */
    public static void logInfo(String msg) {
        dispatchLog(Logger.LogLevel.INFO, "GradeLog", Object.class, msg, true);
    }

    /**
     * 输出信息日志
     */
    public static void logInfo(String msg, boolean isParticipateEncryption) {
        dispatchLog(Logger.LogLevel.INFO, "GradeLog", Object.class, msg, isParticipateEncryption);
    }

    /**
     * 输出信息日志
     */
    public static void logInfo(Class<?> cls, String msg, boolean isParticipateEncryption) {
        dispatchLog(LogLevel.INFO, "GradeLog", cls, msg, isParticipateEncryption);
    }

    /**
     * 输出调试日志
     */
    public static void logDebug(String msg) {
        dispatchLog(Logger.LogLevel.DEBUG, "GradeLog", Object.class, msg, true);
    }

    /**
     * 输出调试日志
     */
    public static void logDebug(String msg, boolean isParticipateEncryption) {
        dispatchLog(Logger.LogLevel.DEBUG, "GradeLog", Object.class, msg, isParticipateEncryption);
    }

    /**
     * 输出调试日志，直接写入，不分段也不切换线程
     */
    public static void logDebug(Class<?> cls, String msg) {
        // Same direct path as logError(Class, String): no chunking, no thread switch, no
        // initialized check.
        writeDebug("GradeLog", cls, msg, true);
    }

    /**
     * 输出调试日志
     */
    public static void logDebug(Class<?> cls, String msg, boolean isParticipateEncryption) {
        dispatchLog(Logger.LogLevel.DEBUG, "GradeLog", cls, msg, isParticipateEncryption);
    }

    /**
     * 输出详细日志
     */
    public static void logVerbose(String msg, boolean isParticipateEncryption) {
        dispatchLog(Logger.LogLevel.VERBOSE, "GradeLog", Object.class, msg, isParticipateEncryption);
    }

    /**
     * 仅在调试模式下输出到控制台
     */
    public static void printInfo(String msg) {
        printInfo("GradeLog", msg);
    }

    /**
     * 仅在调试模式下输出到控制台
     */
    public static void printInfo(String tag, String msg) {
        // Goes only to logcat, never to the file.
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    private static void dispatchLog(final Logger.LogLevel level, final String tag, final Class<?> cls, final String msg, final boolean isParticipateEncryption) {
        // A null or empty tag or message is dropped without any output.
        if (tag != null && tag.length() != 0 && msg != null && msg.length() != 0) {

            //单条日志按1024字符分段写入
            final int maxLen = 1024;
            String truncatedMsg = msg;
            // A 2500-character message posts chunks of 1024, 1024 and then the remaining 452, in
            // that order. A message of exactly 1024 characters takes the else branch as a single
            // post.
            if (msg.length() > maxLen) {
                while (truncatedMsg.length() > maxLen) {
                    String it = truncatedMsg.substring(0, maxLen);
                    truncatedMsg = truncatedMsg.substring(maxLen);
                    postLog(level, tag, cls, it, isParticipateEncryption);
                }
                postLog(level, tag, cls, truncatedMsg, isParticipateEncryption);
            } else {
                postLog(level, tag, cls, truncatedMsg, isParticipateEncryption);
            }
        }
    }

    private static void postLog(final Logger.LogLevel level, final String tag, final Class<?> cls, final String msg, final boolean isParticipateEncryption) {
        // Before initLogger, or after release, the chunk goes only to logcat, unencrypted, with a
        // lost-marker suffix appended.
        if (!initialized) {
            Log.d("GradeLog", msg + "---丢失了");
            return;
        }
        // Main-thread calls are handed to the single worker, which runs tasks in submit order, so
        // a message's chunks stay in sequence. Calls from any other thread write inline on that
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ExecutorService service = executor;
            // A main-thread chunk arriving while no executor exists is discarded without even a
            // logcat line.
            if (service == null) {
                return;
            }
            service.submit(new Runnable() {
                @Override
                public void run() {
                    writeByLevel(level, tag, cls, msg, isParticipateEncryption);
                }
            });
        } else {
            writeByLevel(level, tag, cls, msg, isParticipateEncryption);
        }
    }

    private static void writeByLevel(Logger.LogLevel level, String tag, Class<?> cls, String msg, boolean isParticipateEncryption) {
        // Each of the five enum values has its own case.
        switch (level) {
            case INFO:
                writeInfo(tag, cls, msg, isParticipateEncryption);
                break;
            case WARNING:
                writeWarning(tag, cls, msg, isParticipateEncryption);
                break;
            case ERROR:
                writeError(tag, cls, msg, isParticipateEncryption);
                break;
            case VERBOSE:
                writeVerbose(tag, cls, msg, isParticipateEncryption);
                break;
            case DEBUG:
                writeDebug(tag, cls, msg, isParticipateEncryption);
                break;
        }
    }

    public static void initLogger(Context context) {

        logDir = FileUtils.getLogDir(context);

        cachePath = logDir.getAbsolutePath() + File.separator + "1.logCache";
        // Removes any buffer file left at this path before the new appender is set to use it.
        new File(cachePath).delete();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String strDate = simpleDateFormat.format(new Date());
        // The name is android_ plus a 14-digit yyyyMMddHHmmss stamp, so two inits within the same
        // second target the same file name.
        String filePath = logDir.getAbsolutePath() + File.separator + "android_" + strDate + ".log";
        // The examinee id is read now, so a later change to the session shows up in the header
        // only after another init.
        JSONObject json = buildHeader(context, "hbyx", UserInfoSession.getExamineeId());
        LogFileAppender.Builder builder = new LogFileAppender.Builder(context);
        builder.setLogFilePath(filePath);
        builder.setLevel(3);
        builder.setBufferFilePath(cachePath);
        builder.setFormatter(new HeaderFileFormatter());
        builder.setBufferSize(4096);
        builder.setHeader(json);
        LogFileAppender fileAppender = builder.create();
        AppenderLogger fileLogger = new AppenderLogger.Builder()
                .addAppender(fileAppender)
                .create();
        // Log4a's global logger switches right away, and the write methods use whichever logger is
        // set when they run.
        Log4a.setLogger(fileLogger);

        // One thread with an unbounded queue preserves submit order. The backlog is not capped. A
        // later call keeps this worker, which releases the replaced logger after the lines queued
        // before.
        if (executor == null) {
            executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }
        // Keeps the previous logger so that its release can be queued behind the work already
        // submitted.
        final AppenderLogger replaced = appenderLogger;
        appenderLogger = fileLogger;
        if (replaced != null) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    replaced.release();
                }
            });
        }
        // Set only after the logger and executor are in place.
        initialized = true;
    }

    public static void release() {
        // Cleared first so that new calls fall back to logcat instead of queueing. Tasks already
        // queued still run before the file logger is released.
        initialized = false;
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
            try {
                // Waits at most one second for the backlog before continuing.
                executor.awaitTermination(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt status so callers can still see the interruption.
                Thread.currentThread().interrupt();
            }
            // Cleared so that a later initLogger creates a fresh worker instead of reusing a
            // shut-down one.
            executor = null;
        }
        Log4a.release();
        appenderLogger = null;
    }

    public static void flush() {
        Log4a.flush();
    }

    public static void writeDebug(String tag, Class<?> cls, String msg, boolean isParticipateEncryption) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
        // The logcat echo always carries the plain text; only the file copy is encrypted when the
        // flag is true.
        Log4a.d(tag, formatMessage(callerTag(cls), isParticipateEncryption, isParticipateEncryption ? encryption.encrypt(msg) : msg));
    }

    public static void writeInfo(String tag, Class<?> cls, String msg, boolean isParticipateEncryption) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
        Log4a.i(tag, formatMessage(callerTag(cls), isParticipateEncryption, isParticipateEncryption ? encryption.encrypt(msg) : msg));
    }

    public static void writeError(String tag, Class<?> cls, String msg, boolean isParticipateEncryption) {
        if (debugEnabled) {
            Log.e(tag, msg);
        }
        Log4a.e(tag, formatMessage(callerTag(cls), isParticipateEncryption, isParticipateEncryption ? encryption.encrypt(msg) : msg));
    }

    public static void writeWarning(String tag, Class<?> cls, String msg, boolean isParticipateEncryption) {
        if (debugEnabled) {
            Log.w(tag, msg);
        }
        Log4a.w(tag, formatMessage(callerTag(cls), isParticipateEncryption, isParticipateEncryption ? encryption.encrypt(msg) : msg));
    }

    public static void writeVerbose(String tag, Class<?> cls, String msg, boolean isParticipateEncryption) {
        if (debugEnabled) {
            Log.v(tag, msg);
        }
        Log4a.v(tag, formatMessage(callerTag(cls), isParticipateEncryption, isParticipateEncryption ? encryption.encrypt(msg) : msg));
    }

    private static String formatMessage(String tag, boolean isParticipateEncryption, String message) {
        // A caller tag "[Foo bar]-第12行" with encryption on and cipher text C becomes "[Foo
        // bar]-第12行-1:C". With encryption off it uses "-0:" followed by the plain text.
        return String.format(Locale.CHINA, "%s-%d:%s", tag, isParticipateEncryption ? 1 : 0, message);
    }

    private static String callerTag(Class<?> cls) {
        String name = cls.getName();
        if (name == null || name.isEmpty()) {
            return String.format(Locale.CHINA, "[%s %s]-第%d行", "No Class", "No Method", 0);
        }
        // Reduces the binary name to the outer class's simple name: "com.a.Foo$Bar" becomes "Foo",
        // and "com.a.Foo" also becomes "Foo".
        if (name.contains("$")) {
            name = name.substring(name.lastIndexOf(".") + 1, name.indexOf("$"));
        } else {
            name = name.substring(name.lastIndexOf(".") + 1);
        }
        boolean isMainTag = false;
        // Method and line come from fixed positions in the current thread's stack. The method
        // index moves from 3 to 5 when any frame's method name starts with "lambda", but the line
        // always comes from position 3. Adding or removing a call layer between the public log
        // method and here shifts which frames these indexes hit.
        StackTraceElement[] calls = Thread.currentThread().getStackTrace();
        for (StackTraceElement call : calls) {
            if (call.getMethodName().startsWith("lambda")) {
                isMainTag = true;
            }
        }
        String methodName = isMainTag ? calls[5].getMethodName() : calls[3].getMethodName();
        int lineNumber = calls[3].getLineNumber();
        return String.format(Locale.CHINA, "[%s %s]-第%d行", name, methodName, lineNumber);
    }

    public static JSONObject buildHeader(Context context, String identifyId, String examineeId) {
        JSONObject json = new JSONObject();
        // A JSONException keeps the fields put so far, so a partial header is returned rather than
        // none.
        try {
            json.put("keyId", identifyId);
            json.put("userId", examineeId);
            json.put("deviceId", AppUtils.getInstallId(context));
            json.put("os", AppUtils.getOsVersion());
            json.put("deviceName", AppUtils.getDeviceModel());
            json.put("appVersion", AppUtils.getVersionName(context));
            // The environment value is fixed and does not follow debugEnabled.
            json.put("environment", "prod");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Reads debugEnabled to choose the app id and debug mode, so setDebugEnabled must run first.
     * Otherwise the default false selects the release values.
     */
    public static void initCrashReport(Context context, String deviceModel) {
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(context);
        userStrategy.setDeviceModel(deviceModel);
        userStrategy.setEnableCatchAnrTrace(true);
        userStrategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {


            @Override
            public Map<String, String> onCrashHandleStart(int i, String s, String s1, String s2) {
                Map<String, String> ret = new LinkedHashMap<>();
                // The examinee id is read when the crash is handled, so it reflects the session
                // current at that moment.
                ret.put("examineeId", UserInfoSession.getExamineeId());
                return ret;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int i, String s, String s1, String s2) {
                // No extra binary data is attached to crash reports.
                return new byte[0];
            }
        });
        CrashReport.initCrashReport(context, debugEnabled ? "YOUR_BUGLY_DEBUG_APP_ID" : "YOUR_BUGLY_RELEASE_APP_ID", debugEnabled, userStrategy);
    }
}
