package com.obrozo.gradetest.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.obrozo.gradetest.R;

/**
 * Reusable confirm/cancel question; the message is given on each show(String). Only confirm
 * reaches the Callback.
 */
public class ConfirmCancelDialog extends Dialog {

    private final Callback callback;
    private TextView contentView;

    public ConfirmCancelDialog(Activity activity, Callback callback) {
        super(activity, R.style.ZKDialog);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_cancel);
        setCanceledOnTouchOutside(false);
        contentView = findViewById(R.id.tv_content);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dismiss();
            callback.onConfirm();
        });
    }

    public void show(String message) {
        // show() creates the views on first use, so the text is set after it.
        super.show();
        contentView.setText(message);
    }

    public interface Callback {
        void onConfirm();
    }
}
