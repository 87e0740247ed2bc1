/*
 * Describes one voice to play: a file path, a time limit, optional catalog, type and text, and a
 * callback for when it finishes. Each instance gets a sequential id from a shared static counter
 * and logs itself on creation; VoicePlayer reads the path and callback and may replace maxMillis.
 */
package com.obrozo.gradetest.module.record.voice;

import androidx.annotation.NonNull;

import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.lib.log.Logger;

public class VoiceData {
    private int serialId;
    /** 本段语音最多允许多少毫秒，超过就会被判断为超时*/
    private long maxMillis;
    private String path;
    private VoiceCallback callback;

    private int catalog; //目录
    private int voiceType; //语音类型
    private String content; //文字内容

    private static int lastId = 0;

    public VoiceData(long maxMillis, String content, String path, VoiceCallback callback) {
        // Passing catalog and voiceType as 0 makes toString use the shorter format that leaves
        // them out.
        this(maxMillis, 0, 0, content, path, callback);
    }

    /**
     * Synchronized so concurrent constructions never get the same id; ids start at 1 and rise by
     * one per instance.
     */
    private static synchronized int nextId(){
        lastId += 1;

        return lastId;
    }

    public VoiceData(long maxMillis, int catalog, int voiceType, String content, String path, VoiceCallback callback) {
        this.serialId = nextId();
        this.maxMillis = maxMillis;
        this.catalog = catalog;
        this.voiceType = voiceType;
        this.content = content;
        this.path = path;
        this.callback = callback;

        Logger.logInfo("create " + toString());
    }

    public VoiceCallback getCallback() {
        return callback;
    }

    public long getMaxMillis() {
        return maxMillis;
    }

    public String getPath() {
        return path;
    }

    /**
     * VoicePlayer overwrites this with the SDK's duration once playback starts, and the result
     * sizes the playing timeout.
     */
    public void setMaxMillis(long maxMillis) {
        this.maxMillis = maxMillis;
    }

    @Override
    @NonNull
    public String toString() {
        // Only a positive catalog switches to the long format, so the catalog 0 used by the short
        // constructor never shows.
        if (catalog > 0) {
            return StringUtil.format2("VoiceData[id=%d,maxMillis=%d,catalog=%d,voiceType=%d,content=%s,path=%s,callback=%s]", serialId, maxMillis, catalog, voiceType, content, path, callback);
        } else {
            return StringUtil.format2("VoiceData[id=%d,maxMillis=%d,content=%s,path=%s,callback=%s]", serialId, maxMillis, content, path, callback);
        }
    }
}
