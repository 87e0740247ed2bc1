// Stand-in for Log4a (me.pqpo.librarylog4a, not served here): only the members the app calls.
package me.pqpo.librarylog4a.logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.pqpo.librarylog4a.appender.Appender;

/**
 * A Logger that hands every line to each of its appenders, in the order they were added.
 */
public class AppenderLogger implements Logger {
    private final List<Appender> appenders;

    protected AppenderLogger(List<Appender> appenders) {
        this.appenders = Collections.unmodifiableList(new ArrayList<>(appenders));
    }

    @Override
    public void println(int priority, String tag, String msg) {
        for (Appender appender : appenders) {
            appender.append(priority, tag, msg);
        }
    }

    @Override
    public void flush() {
        for (Appender appender : appenders) {
            appender.flush();
        }
    }

    @Override
    public void release() {
        for (Appender appender : appenders) {
            appender.release();
        }
    }

    /**
     * Collects the appenders.
     */
    public static class Builder {
        private final List<Appender> appenders = new ArrayList<>();

        public Builder addAppender(Appender appender) {
            appenders.add(appender);
            return this;
        }

        public AppenderLogger create() {
            return new AppenderLogger(appenders);
        }
    }
}
