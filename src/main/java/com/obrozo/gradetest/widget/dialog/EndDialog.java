package com.obrozo.gradetest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.obrozo.gradetest.R;

/**
 * Asks before ending the recording; only confirm reaches the Callback.
 */
public class EndDialog extends Dialog {

    private final Callback callback;

    public EndDialog(Context context, Callback callback) {
        super(context, R.style.ZKDialog);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_cancel);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_content)).setText("确定结束本次录制吗？");
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dismiss();
            callback.onConfirm();
        });
    }

    public interface Callback {
        void onConfirm();
    }
}
