package com.obrozo.gradetest.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.obrozo.gradetest.R;

/**
 * Face comparison failed: offers a retry for 60 seconds. Retry, cancel or the end of the countdown
 * closes the dialog and reaches the matching Callback method once.
 */
public class FaceCompareRetryDialogNew extends CountDownDialog {

    private static final int TIMEOUT_SECONDS = 60;

    private Callback callback;
    private TextView contentView;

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
        contentView = findViewById(R.id.tv_content);
        TextView retryView = findViewById(R.id.btn_confirm);
        retryView.setText("重试");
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
        startCountDown(TIMEOUT_SECONDS);
    }

    @Override
    protected void onCount(int seconds) {
        contentView.setText("人脸比对未通过，请正对屏幕、保持光线充足后重试（" + seconds + "秒）");
    }

    @Override
    protected void onCountEnd() {
        Callback c = close();
        if (c != null) {
            c.onTimeout();
        }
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
