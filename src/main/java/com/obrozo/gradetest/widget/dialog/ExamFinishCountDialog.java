package com.obrozo.gradetest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.obrozo.gradetest.R;

/**
 * Exam-over notice that counts down 5 seconds and then submits; "submit now" submits at once.
 * The Callback fires only once.
 */
public class ExamFinishCountDialog extends Dialog {

    private static final int COUNT_SECONDS = 5;

    private Callback callback;
    private CountDownTimer timer;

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
        TextView contentView = findViewById(R.id.tv_content);
        TextView submitView = findViewById(R.id.btn_confirm);
        submitView.setText("立即提交");
        submitView.setOnClickListener(v -> finish());
        contentView.setText("考试时间已到，" + COUNT_SECONDS + "秒后自动提交答卷");
        timer = new CountDownTimer(COUNT_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                contentView.setText("考试时间已到，" + ((millisUntilFinished + 999) / 1000) + "秒后自动提交答卷");
            }

            @Override
            public void onFinish() {
                finish();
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
