/*
 * Repeating timer that calls onFinish once shortly after start and then again after each interval
 * until cancel. For example, with 1000 ms, onFinish runs right away and then every 1000 ms after
 * each run. The Handler binds to the Looper of the thread that constructs the timer, so onFinish
 * runs there.
 */
package com.obrozo.gradetest.zego;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

public abstract class ZGTimer {

    public ZGTimer(long millisInFuture) {
        // The constructor argument becomes the delay between runs, not a total duration.
        mCountdownInterval = millisInFuture;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        // The flag stops a message that was already taken from the queue; removeMessages drops the
        // pending ones.
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * Start the countdown.
     */
    public final synchronized ZGTimer start() {
        mCancelled = false;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    /**
     * Callback fired on regular interval.
     */
    public abstract void onFinish();

    private boolean mCancelled = false;
    private final long mCountdownInterval;
    private static final int MSG = 1;

    // handles counting down
    @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            // Locking the timer object keeps a handled tick and cancel from interleaving, so no
            // repost follows a completed cancel.
            synchronized (ZGTimer.this) {
                if (mCancelled) return;
                onFinish();
                // Reposting only after onFinish returns means the interval counts from the end of
                // each run.
                sendMessageDelayed(obtainMessage(MSG), mCountdownInterval);
            }
        }
    };
}
