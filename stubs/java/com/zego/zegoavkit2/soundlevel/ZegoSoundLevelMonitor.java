// Stand-in for the Zego LiveRoom SDK (not served here): only the members the app calls.
package com.zego.zegoavkit2.soundlevel;

import android.os.Handler;
import android.os.Looper;

/**
 * Reports a steady capture level (no played streams) on the main thread once per cycle while
 * started.
 */
public class ZegoSoundLevelMonitor {
    private static final ZegoSoundLevelMonitor INSTANCE = new ZegoSoundLevelMonitor();
    private static final float CAPTURE_LEVEL = 30f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IZegoSoundLevelCallback callback;
    private int cycle = 200;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            IZegoSoundLevelCallback cb = callback;
            if (cb != null) {
                ZegoSoundLevelInfo capture = new ZegoSoundLevelInfo();
                capture.soundLevel = CAPTURE_LEVEL;
                cb.onCaptureSoundLevelUpdate(capture);
                cb.onSoundLevelUpdate(new ZegoSoundLevelInfo[0]);
            }
            handler.postDelayed(this, cycle);
        }
    };

    private ZegoSoundLevelMonitor() {
    }

    public static ZegoSoundLevelMonitor getInstance() {
        return INSTANCE;
    }

    public void setCallback(IZegoSoundLevelCallback callback) {
        this.callback = callback;
    }

    /** Cycle in ms; accepted from 100 to 3000. */
    public boolean setCycle(int ms) {
        if (ms < 100 || ms > 3000) {
            return false;
        }
        cycle = ms;
        return true;
    }

    public boolean start() {
        if (!started) {
            started = true;
            handler.postDelayed(tick, cycle);
        }
        return true;
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }
}
