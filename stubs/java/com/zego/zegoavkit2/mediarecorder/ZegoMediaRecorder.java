// Stand-in for the Zego LiveRoom SDK (not served here): only the members the app calls.
package com.zego.zegoavkit2.mediarecorder;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zego.zegoavkit2.entities.ZegoPublishStreamQuality;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records by writing a real file that grows at a fixed byte rate (16 KB/s audio only,
 * 64 KB/s with video) while recording runs; callbacks come on the main thread.
 */
public class ZegoMediaRecorder {
    /** Bytes per second written for an audio-only recording; a file's length in ms is size * 1000 / rate. */
    public static final int AUDIO_BYTES_PER_SECOND = 16 * 1024;
    /** Bytes per second written for a recording with video. */
    public static final int VIDEO_BYTES_PER_SECOND = 64 * 1024;
    private static final long WRITE_TICK_MS = 500L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IZegoMediaRecordCallback callback;
    private Recording recording;

    public void setZegoMediaRecordCallback(IZegoMediaRecordCallback callback) {
        this.callback = callback;
    }

    /**
     * Creates the file at path and starts growing it; false when a recording already runs or the
     * file cannot be opened.
     */
    public boolean startRecord(ZegoMediaRecordChannelIndex channelIndex, ZegoMediaRecordType recordType,
                               String storagePath, boolean enableStatusCallback, int interval,
                               ZegoMediaRecordFormat recordFormat) {
        if (recording != null) {
            return false;
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(new File(storagePath));
        } catch (IOException e) {
            post(3, channelIndex, storagePath);
            return false;
        }
        int rate = recordType == ZegoMediaRecordType.AUDIO ? AUDIO_BYTES_PER_SECOND : VIDEO_BYTES_PER_SECOND;
        recording = new Recording(channelIndex, storagePath, out, rate, enableStatusCallback ? interval : 0);
        post(5, channelIndex, storagePath);
        recording.schedule();
        return true;
    }

    /** Writes the rest of the file, closes it and reports code 6. */
    public void stopRecord(ZegoMediaRecordChannelIndex channelIndex) {
        Recording r = recording;
        if (r == null || r.channel != channelIndex) {
            return;
        }
        recording = null;
        handler.removeCallbacks(r);
        boolean ok = r.grow();
        try {
            r.out.close();
        } catch (IOException e) {
            ok = false;
        }
        post(ok ? 6 : 9, r.channel, r.path);
    }

    private void post(final int code, final ZegoMediaRecordChannelIndex channel, final String path) {
        handler.post(() -> {
            IZegoMediaRecordCallback cb = callback;
            if (cb != null) {
                cb.onMediaRecord(code, channel, path);
            }
        });
    }

    private class Recording implements Runnable {
        final ZegoMediaRecordChannelIndex channel;
        final String path;
        final FileOutputStream out;
        final int rate;
        final long statusInterval;
        final long startedAt = SystemClock.uptimeMillis();
        long written;
        long lastStatusAt = startedAt;

        Recording(ZegoMediaRecordChannelIndex channel, String path, FileOutputStream out, int rate, long statusInterval) {
            this.channel = channel;
            this.path = path;
            this.out = out;
            this.rate = rate;
            this.statusInterval = statusInterval;
        }

        void schedule() {
            handler.postDelayed(this, WRITE_TICK_MS);
        }

        long duration() {
            return SystemClock.uptimeMillis() - startedAt;
        }

        /** Appends bytes up to the elapsed time's share. */
        boolean grow() {
            long due = duration() * rate / 1000L;
            try {
                byte[] chunk = new byte[4096];
                while (written < due) {
                    int n = (int) Math.min(chunk.length, due - written);
                    out.write(chunk, 0, n);
                    written += n;
                }
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public void run() {
            if (recording != this) {
                return;
            }
            grow();
            long now = SystemClock.uptimeMillis();
            if (statusInterval > 0 && now - lastStatusAt >= statusInterval
                    && callback instanceof IZegoMediaRecordCallback2) {
                lastStatusAt = now;
                ((IZegoMediaRecordCallback2) callback).onRecordStatusUpdate(channel, path, duration(), written,
                        new ZegoPublishStreamQuality());
            }
            schedule();
        }
    }
}
