package com.obrozo.gradetest.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.util.ExamUtil;

/**
 * Exam time is over: counts down 10 seconds (restarted on every show), then opens the forced
 * upload of the exam's completed recordings and reaches the Callback. "Submit now" does the same
 * at once.
 */
public class ForceSubmitDialog extends CountDownDialog {

    private static final int COUNT_SECONDS = 10;

    private final String examId;
    private final boolean isMock;
    private final Callback callback;
    private TextView contentView;

    public ForceSubmitDialog(Context context, String examId, boolean isMock, Callback callback) {
        super(context, R.style.ZKDialogNoKeyback);
        this.examId = examId;
        this.isMock = isMock;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_button);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_title)).setText("考试时间已结束");
        contentView = findViewById(R.id.tv_content);
        TextView submitView = findViewById(R.id.btn_confirm);
        submitView.setText("立即提交");
        submitView.setOnClickListener(v -> submit());
    }

    @Override
    public void show() {
        super.show();
        startCountDown(COUNT_SECONDS);
    }

    @Override
    protected void onCount(int seconds) {
        contentView.setText("考试时间已结束，" + seconds + "秒后将自动提交已录制的视频");
    }

    @Override
    protected void onCountEnd() {
        submit();
    }

    private void submit() {
        dismiss();
        ExamUtil.openUploadSelect(getContext(), examId, null, true, isMock);
        if (callback != null) {
            callback.onSubmit();
        }
    }

    public interface Callback {
        void onSubmit();
    }
}
