/*
 * The Builder collects the paths, level, buffer size, formatter and header and fills in a default
 * log path. The constructor creates the directory, writes the header to a new file and recovers a
 * leftover buffer file. doAppend adds each line to memory and to the buffer file, flush moves the
 * pending text into the log and empties the buffer file, and release flushes and then deletes the
 * buffer file. These three are synchronized on the instance, so appends from different threads
 * cannot interleave with a flush.
 */
package com.obrozo.lib.log.appender;

import android.content.Context;

import com.obrozo.lib.log.formatter.HeaderFileFormatter;

import me.pqpo.librarylog4a.appender.AbsAppender;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Log4a appender that writes formatted lines to one log file. Lines below the level are dropped.
 * Pending lines are kept in memory and mirrored to the buffer file, and go to the log file once
 * bufferSize characters are pending, on flush and on release. A buffer file left by an earlier run
 * is moved into the log file on create. A new, empty log file starts with the header JSON line.
 */
public class LogFileAppender extends AbsAppender {

    private final File logFile;
    private final File bufferFile;
    private final int bufferSize;
    private final HeaderFileFormatter formatter;
    private final JSONObject header;
    /**
     * Pending text held in memory; the buffer file mirrors it so the lines are still on disk if
     * the process ends before a flush.
     */
    private final StringBuilder buffer = new StringBuilder();

    private LogFileAppender(Builder builder) {
        this.logFile = new File(builder.logFilePath);
        // A null buffer path turns off both the mirroring and the recovery at start.
        this.bufferFile = builder.bufferFilePath == null ? null : new File(builder.bufferFilePath);
        setLevel(builder.level);
        this.bufferSize = builder.bufferSize;
        this.formatter = builder.formatter;
        this.header = builder.header;
        // Creates missing parent directories so FileOutputStream can create the log file; a bare
        // file name has no parent and skips this.
        File dir = logFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Runs before recovery, so a new or empty file gets the header line first and then any
        // recovered lines.
        if (header != null && (!logFile.exists() || logFile.length() == 0)) {
            writeToFile(logFile, header.toString() + "\n", true);
        }
        if (bufferFile != null && bufferFile.exists() && bufferFile.length() > 0) {
            // Reads all bytes first and decodes them as UTF-8 once, so a multi-byte character
            // split across two 4096-byte chunks is not broken.
            try (FileInputStream in = new FileInputStream(bufferFile)) {
                ByteArrayOutputStream left = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) != -1) {
                    left.write(buf, 0, len);
                }
                writeToFile(logFile, left.toString("UTF-8"), true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Deleted after copying, so the same lines are not copied again on the next start.
            bufferFile.delete();
        }
    }

    @Override
    protected synchronized void doAppend(int logLevel, String tag, String msg) {
        // Without a formatter the line is only "tag: msg" plus a newline, with no time or level.
        String line = formatter != null ? formatter.format(logLevel, tag, msg) : tag + ": " + msg + "\n";
        buffer.append(line);
        if (bufferFile != null) {
            // The buffer file is opened, appended and closed for every single line.
            writeToFile(bufferFile, line, true);
        }
        // Counts characters in the StringBuilder; with the default 4096 and 100-character lines,
        // 40 lines make 4000 and the 41st reaches 4100 and flushes. A size of zero or less flushes
        // every line.
        if (buffer.length() >= bufferSize) {
            flush();
        }
    }

    @Override
    public synchronized void flush() {
        if (buffer.length() == 0) {
            return;
        }
        // The buffer file is cleared only after the log write, so the pending lines stay on disk
        // until they are in the log.
        writeToFile(logFile, buffer.toString(), true);
        buffer.setLength(0);
        if (bufferFile != null) {
            // Writing an empty string without append truncates the file to zero length, and the
            // constructor skips recovery for a zero-length file.
            writeToFile(bufferFile, "", false);
        }
    }

    @Override
    public synchronized void release() {
        flush();
        if (bufferFile != null) {
            // Once released, no buffer file is left for the next create to recover.
            bufferFile.delete();
        }
    }

    /**
     * Opens and closes a stream on each call; IO errors are printed and swallowed, so writing a
     * log line never throws to the caller.
     */
    private static void writeToFile(File file, String text, boolean append) {
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builder; level defaults to 2 (verbose), bufferSize to 4096 characters.
     */
    public static class Builder {

        private final Context context;
        private String logFilePath;
        private String bufferFilePath;
        private int level = 2;
        private int bufferSize = 4096;
        private HeaderFileFormatter formatter;
        private JSONObject header;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLogFilePath(String logFilePath) {
            this.logFilePath = logFilePath;
            return this;
        }

        public Builder setBufferFilePath(String bufferFilePath) {
            this.bufferFilePath = bufferFilePath;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public Builder setFormatter(HeaderFileFormatter formatter) {
            this.formatter = formatter;
            return this;
        }

        public Builder setHeader(JSONObject header) {
            this.header = header;
            return this;
        }

        public LogFileAppender create() {
            if (logFilePath == null) {
                // With no path set, the log goes to log4a.log in the app's internal files
                // directory.
                logFilePath = new File(context.getFilesDir(), "log4a.log").getAbsolutePath();
            }
            return new LogFileAppender(this);
        }
    }
}
