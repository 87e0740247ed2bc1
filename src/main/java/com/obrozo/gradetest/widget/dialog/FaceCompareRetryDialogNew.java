package com.obrozo.gradetest.widget.dialog;

import android.content.Context;
import android.os.Bundle;

/**
 * Face comparison failed: offers a retry for 60 seconds. Retry, cancel or the end of the countdown
 * closes the dialog and reaches the matching Callback method.
 */
public class FaceCompareRetryDialogNew extends CountDownDialog {

    private static final int TIMEOUT_SECONDS = 60;

    private final Callback retryCallback;

    public FaceCompareRetryDialogNew(Context context, Callback callback) {
        super(context, "取消", "重试", true, null);
        this.retryCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startCountDown(TIMEOUT_SECONDS);
    }

    @Override
    protected String countText(int seconds) {
        return "人脸比对未通过，请正对屏幕、保持光线充足后重试（" + seconds + "秒）";
    }

    @Override
    protected void onConfirm() {
        retryCallback.onRetry();
    }

    @Override
    protected void onCancel() {
        retryCallback.onCancel();
    }

    @Override
    protected void onCountEnd() {
        retryCallback.onTimeout();
    }

    public interface Callback {
        void onRetry();

        void onTimeout();

        void onCancel();
    }
}
