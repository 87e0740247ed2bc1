package com.obrozo.gradetest.widget.dialog;

import android.content.Context;

import com.obrozo.gradetest.util.ExamUtil;

/**
 * Exam time is over: counts down 10 seconds (restarted on every show), then opens the forced
 * upload of the exam's completed recordings and reaches the Callback. "Submit now" does the same
 * at once.
 */
public class ForceSubmitDialog extends CountDownDialog {

    private static final int COUNT_SECONDS = 10;

    public ForceSubmitDialog(Context context, String examId, boolean isMock, Callback callback) {
        super(context, "", "立即提交", false, new GeneralDialog.Callback() {
            @Override
            public void onConfirm() {
                ExamUtil.openUploadSelect(context, examId, null, true, isMock);
                callback.onSubmit();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        startCountDown(COUNT_SECONDS);
    }

    @Override
    protected String countText(int seconds) {
        return "考试时间已结束，" + seconds + "秒后将自动提交已录制的视频";
    }

    @Override
    protected void onCountEnd() {
        onConfirm();
    }

    public interface Callback {
        void onSubmit();
    }
}
