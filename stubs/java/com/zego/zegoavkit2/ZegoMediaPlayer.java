// Stand-in for the Zego LiveRoom SDK (not served here): only the members the app calls.
package com.zego.zegoavkit2;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecorder;

import java.io.File;

/**
 * A media player that plays nothing aloud but keeps real time: the length of a local file comes
 * from MediaMetadataRetriever, or else from its size at the byte rate ZegoMediaRecorder writes
 * (a network source counts as 3 s), and the position advances with the clock while playing.
 * Events go to the callback on the main thread.
 */
public class ZegoMediaPlayer {
    private static final long NETWORK_SOURCE_MS = 3000L;
    private static final long DEFAULT_TICK_MS = 250L;

    private enum State { IDLE, LOADED, PLAYING, PAUSED }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IZegoMediaPlayerWithIndexCallback callback;
    private int index;
    private long processInterval;
    private long duration;
    private long position;
    private long lastTickAt;
    private boolean repeat;
    private State state = State.IDLE;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != State.PLAYING) {
                return;
            }
            advance();
            final long now = position;
            if (processInterval > 0) {
                emit(cb -> cb.onProcessInterval(now, index));
            }
            if (position >= duration) {
                if (repeat) {
                    position = 0;
                } else {
                    state = State.IDLE;
                    emit(cb -> cb.onReadEOF(index));
                    emit(cb -> cb.onPlayEnd(index));
                    return;
                }
            }
            schedule();
        }
    };

    private interface Event {
        void send(IZegoMediaPlayerWithIndexCallback cb);
    }

    /**
     * The type argument is ignored here, while the real SDK uses it to choose the kind of player.
     */
    public void init(int type, int index) {
        this.index = index;
    }

    public void setEventWithIndexCallback(IZegoMediaPlayerWithIndexCallback callback) {
        this.callback = callback;
    }

    /** No frames are produced, so the callback is kept only nominally. */
    public void setVideoPlayWithIndexCallback(IZegoMediaPlayerVideoPlayWithIndexCallback callback, int format) {
    }

    public void setProcessInterval(long interval) {
        this.processInterval = interval;
    }

    /** The source length in ms (0 before a source is loaded). */
    public long getDuration() {
        return duration;
    }

    /**
     * The view, volume and player type are all ignored because nothing is rendered or heard; the
     * real player draws video into the view and plays sound at the set volume.
     */
    public void setView(View view) {
    }

    public void setVolume(int volume) {
    }

    public void setPlayerType(int type) {
    }

    /** Opens the source paused at its start and reports onLoadComplete. */
    public void load(String path) {
        handler.removeCallbacks(tick);
        if (!open(path)) {
            return;
        }
        position = 0;
        state = State.LOADED;
        emit(cb -> cb.onLoadComplete(index));
    }

    public void start(String path, boolean repeat) {
        handler.removeCallbacks(tick);
        if (!open(path)) {
            return;
        }
        this.repeat = repeat;
        position = 0;
        play();
        emit(cb -> cb.onPlayStart(index));
        emit(cb -> cb.onAudioBegin(index));
    }

    public void pause() {
        if (state != State.PLAYING) {
            return;
        }
        advance();
        handler.removeCallbacks(tick);
        state = State.PAUSED;
        emit(cb -> cb.onPlayPause(index));
    }

    /** Continues a paused source, or begins a loaded one (reported as onPlayStart). */
    public void resume() {
        if (state == State.LOADED) {
            play();
            emit(cb -> cb.onPlayStart(index));
            emit(cb -> cb.onAudioBegin(index));
        } else if (state == State.PAUSED) {
            play();
            emit(cb -> cb.onPlayResume(index));
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
        state = State.IDLE;
        position = 0;
        emit(cb -> cb.onPlayStop(index));
    }

    public void seekTo(long millisecond) {
        if (state == State.PLAYING) {
            advance();
        }
        position = Math.max(0, Math.min(millisecond, duration));
        final long at = position;
        emit(cb -> cb.onSeekComplete(0, at, index));
    }

    public void uninit() {
        handler.removeCallbacks(tick);
        state = State.IDLE;
        callback = null;
    }

    private void play() {
        state = State.PLAYING;
        lastTickAt = SystemClock.uptimeMillis();
        schedule();
    }

    private void schedule() {
        long step = processInterval > 0 ? processInterval : DEFAULT_TICK_MS;
        handler.postDelayed(tick, Math.max(1, Math.min(step, duration - position)));
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        position = Math.min(duration, position + (now - lastTickAt));
        lastTickAt = now;
    }

    /** Finds the source length; reports onPlayError and returns false when it cannot be played. */
    private boolean open(String path) {
        state = State.IDLE;
        duration = 0;
        if (path == null || path.isEmpty()) {
            emit(cb -> cb.onPlayError(-2, index));
            return false;
        }
        // A URL is never fetched, so even an unreachable address loads and plays for the fixed
        // length; the real player streams it.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            duration = NETWORK_SOURCE_MS;
            return true;
        }
        String local = path.startsWith("file://") ? path.substring("file://".length()) : path;
        File file = new File(local);
        if (!file.isFile()) {
            emit(cb -> cb.onPlayError(-2, index));
            return false;
        }
        if (file.length() == 0) {
            emit(cb -> cb.onPlayError(-4, index));
            return false;
        }
        // Without metadata, the length is only estimated from the file size, unlike the real
        // player, which takes it from the decoded media.
        duration = metadataDuration(local);
        if (duration <= 0) {
            String name = local.toLowerCase();
            boolean audio = name.endsWith(".aac") || name.endsWith(".mp3") || name.endsWith(".m4a") || name.endsWith(".wav");
            int rate = audio ? ZegoMediaRecorder.AUDIO_BYTES_PER_SECOND : ZegoMediaRecorder.VIDEO_BYTES_PER_SECOND;
            duration = Math.max(1, file.length() * 1000L / rate);
        }
        return true;
    }

    private static long metadataDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    private void emit(final Event event) {
        handler.post(() -> {
            IZegoMediaPlayerWithIndexCallback cb = callback;
            if (cb != null) {
                event.send(cb);
            }
        });
    }
}
