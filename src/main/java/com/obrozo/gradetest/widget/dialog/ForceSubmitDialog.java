package com.obrozo.gradetest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.util.ExamUtil;

/**
 * Exam time is over: counts down 10 seconds (restarted on every show), then opens the forced
 * upload of the exam's completed recordings and reaches the Callback. "Submit now" does the same
 * at once.
 */
public class ForceSubmitDialog extends Dialog {

    private static final int COUNT_SECONDS = 10;

    private final String examId;
    private final boolean isMock;
    private final Callback callback;
    private TextView contentView;
    private CountDownTimer timer;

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
        if (timer != null) {
            timer.cancel();
        }
        contentView.setText(buildMessage(COUNT_SECONDS));
        timer = new CountDownTimer(COUNT_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                contentView.setText(buildMessage((int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                submit();
            }
        }.start();
    }

    @Override
    public void dismiss() {
        if (timer != null) {
            timer.cancel();
        }
        super.dismiss();
    }

    private String buildMessage(int seconds) {
        return "考试时间已结束，" + seconds + "秒后将自动提交已录制的视频";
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
