// Stand-in for Log4a (me.pqpo.librarylog4a, not served here): only the members the app calls.
package me.pqpo.librarylog4a.appender;

import android.util.Log;

/**
 * An Appender that drops lines below its level (default VERBOSE) and hands the rest to doAppend.
 */
public abstract class AbsAppender implements Appender {
    private int level = Log.VERBOSE;

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public void append(int logLevel, String tag, String msg) {
        if (logLevel >= level) {
            doAppend(logLevel, tag, msg);
        }
    }

    protected abstract void doAppend(int logLevel, String tag, String msg);

    @Override
    public void flush() {
    }

    @Override
    public void release() {
    }
}
