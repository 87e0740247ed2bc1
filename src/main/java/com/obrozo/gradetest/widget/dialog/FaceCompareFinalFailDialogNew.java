package com.obrozo.gradetest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.obrozo.gradetest.R;

/**
 * Face comparison failed for the last time: the exam goes on and the result is reviewed later.
 * The button reaches the Callback.
 */
public class FaceCompareFinalFailDialogNew extends Dialog {

    private final Callback callback;

    public FaceCompareFinalFailDialogNew(Context context, Callback callback) {
        super(context, R.style.ZKDialogNoKeyback);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_button);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_title)).setText("人脸比对未通过");
        ((TextView) findViewById(R.id.tv_content)).setText("多次人脸比对未通过，将由考官人工核验身份，请继续考试");
        TextView confirmView = findViewById(R.id.btn_confirm);
        confirmView.setText("继续考试");
        confirmView.setOnClickListener(v -> {
            dismiss();
            callback.onConfirm();
        });
    }

    public interface Callback {
        void onConfirm();
    }
}
