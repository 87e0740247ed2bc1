package com.obrozo.gradetest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;

/**
 * A dialog that counts whole seconds down: onCount shows each second left, the first at once, and
 * onCountEnd runs at zero. Dismissing stops the countdown, so a dialog closed from outside never
 * fires later.
 */
public abstract class CountDownDialog extends Dialog {

    private CountDownTimer timer;

    protected CountDownDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Starts the countdown, or starts it again from the given seconds.
     */
    protected void startCountDown(int seconds) {
        if (timer != null) {
            timer.cancel();
        }
        onCount(seconds);
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                onCount((int) ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                onCountEnd();
            }
        }.start();
    }

    protected abstract void onCount(int seconds);

    protected abstract void onCountEnd();

    @Override
    public void dismiss() {
        if (timer != null) {
            timer.cancel();
        }
        super.dismiss();
    }
}
