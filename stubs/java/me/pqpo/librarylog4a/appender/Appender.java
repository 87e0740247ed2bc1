// Stand-in for Log4a (me.pqpo.librarylog4a, not served here): only the members the app calls.
package me.pqpo.librarylog4a.appender;

/**
 * A destination for log lines (levels are android.util.Log's).
 */
public interface Appender {
    void append(int logLevel, String tag, String msg);

    void flush();

    void release();
}
