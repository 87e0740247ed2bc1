package com.obrozo.gradetest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.obrozo.gradetest.R;

/**
 * Face comparison failed: offers a retry for 60 seconds. Retry, cancel or the end of the countdown
 * closes the dialog and reaches the matching Callback method once.
 */
public class FaceCompareRetryDialogNew extends Dialog {

    private static final int TIMEOUT_SECONDS = 60;

    private Callback callback;
    private CountDownTimer timer;

    public FaceCompareRetryDialogNew(Context context, Callback callback) {
        super(context, R.style.ZKDialogNoKeyback);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_cancel);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView contentView = findViewById(R.id.tv_content);
        TextView retryView = findViewById(R.id.btn_confirm);
        retryView.setText("重试");
        contentView.setText(buildMessage(TIMEOUT_SECONDS));
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            Callback c = close();
            if (c != null) {
                c.onCancel();
            }
        });
        retryView.setOnClickListener(v -> {
            Callback c = close();
            if (c != null) {
                c.onRetry();
            }
        });
        timer = new CountDownTimer(TIMEOUT_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                contentView.setText(buildMessage((int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                Callback c = close();
                if (c != null) {
                    c.onTimeout();
                }
            }
        }.start();
    }

    /**
     * Also stops the countdown, so a dialog closed from outside never fires later.
     */
    @Override
    public void dismiss() {
        if (timer != null) {
            timer.cancel();
        }
        super.dismiss();
    }

    private String buildMessage(int seconds) {
        return "人脸比对未通过，请正对屏幕、保持光线充足后重试（" + seconds + "秒）";
    }

    /**
     * Stops the countdown, dismisses and hands out the callback once.
     */
    private Callback close() {
        dismiss();
        Callback c = callback;
        callback = null;
        return c;
    }

    public interface Callback {
        void onRetry();

        void onTimeout();

        void onCancel();
    }
}
