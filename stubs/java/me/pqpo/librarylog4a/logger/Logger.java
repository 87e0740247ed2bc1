// Stand-in for Log4a (me.pqpo.librarylog4a, not served here): only the members the app calls.
package me.pqpo.librarylog4a.logger;

/**
 * Where Log4a sends each line.
 */
public interface Logger {
    void println(int priority, String tag, String msg);

    void flush();

    void release();
}
