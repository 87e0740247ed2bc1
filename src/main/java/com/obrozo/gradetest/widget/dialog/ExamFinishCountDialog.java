/*
 * Starts a 5-second countdown as soon as the views exist, showing the remaining seconds in the
 * message. At zero, onCountEnd calls the inherited onConfirm instead of calling the Callback
 * directly.
 */
package com.obrozo.gradetest.widget.dialog;

import android.content.Context;
import android.os.Bundle;

/**
 * Exam-over notice that counts down 5 seconds and then submits; "submit now" submits at once.
 */
public class ExamFinishCountDialog extends CountDownDialog {

    private static final int COUNT_SECONDS = 5;

    public ExamFinishCountDialog(Context context, Callback callback) {
        super(context, "", "立即提交", false, new GeneralDialog.Callback() {
            @Override
            public void onConfirm() {
                callback.onFinish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Started after super.onCreate so startCountDown can find the content view. onCreate runs
        // only on the first show, so showing the same instance again does not restart the count.
        super.onCreate(savedInstanceState);
        startCountDown(COUNT_SECONDS);
    }

    @Override
    protected String countText(int seconds) {
        return "考试时间已到，" + seconds + "秒后自动提交答卷";
    }

    @Override
    protected void onCountEnd() {
        onConfirm();
    }

    public interface Callback {
        void onFinish();
    }
}
