package com.obrozo.gradetest.widget.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.obrozo.gradetest.R;

/**
 * A GeneralDialog whose message counts whole seconds down, the first at once; at zero the dialog
 * closes and onCountEnd runs. Dismissing stops the countdown, so a dialog closed from outside
 * never fires later.
 */
public abstract class CountDownDialog extends GeneralDialog {

    private CountDownTimer timer;

    protected CountDownDialog(Context context, String cancelText, String confirmText, boolean showButtons, Callback callback) {
        super(context, "", cancelText, confirmText, showButtons, callback);
    }

    /**
     * Starts the countdown, or starts it again from the given seconds.
     */
    protected void startCountDown(int seconds) {
        if (timer != null) {
            timer.cancel();
        }
        TextView contentView = findViewById(R.id.tv_content);
        contentView.setText(countText(seconds));
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                contentView.setText(countText((int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                dismiss();
                onCountEnd();
            }
        }.start();
    }

    protected abstract String countText(int seconds);

    protected abstract void onCountEnd();

    @Override
    public void dismiss() {
        if (timer != null) {
            timer.cancel();
        }
        super.dismiss();
    }
}
