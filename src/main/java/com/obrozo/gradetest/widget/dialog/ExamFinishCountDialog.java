package com.obrozo.gradetest.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.obrozo.gradetest.R;

/**
 * Exam-over notice that counts down 5 seconds and then submits; "submit now" submits at once.
 * The Callback fires only once.
 */
public class ExamFinishCountDialog extends CountDownDialog {

    private static final int COUNT_SECONDS = 5;

    private Callback callback;
    private TextView contentView;

    public ExamFinishCountDialog(Context context, Callback callback) {
        super(context, R.style.ZKDialog);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_button);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_title)).setText("考试结束");
        contentView = findViewById(R.id.tv_content);
        TextView submitView = findViewById(R.id.btn_confirm);
        submitView.setText("立即提交");
        submitView.setOnClickListener(v -> finish());
        startCountDown(COUNT_SECONDS);
    }

    @Override
    protected void onCount(int seconds) {
        contentView.setText("考试时间已到，" + seconds + "秒后自动提交答卷");
    }

    @Override
    protected void onCountEnd() {
        finish();
    }

    private void finish() {
        dismiss();
        if (callback != null) {
            Callback c = callback;
            callback = null;
            c.onFinish();
        }
    }

    public interface Callback {
        void onFinish();
    }
}
