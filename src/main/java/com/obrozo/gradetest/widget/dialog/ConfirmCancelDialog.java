package com.obrozo.gradetest.widget.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.obrozo.gradetest.R;

/**
 * Reusable confirm/cancel question; the message is given on each show(String). Only confirm
 * reaches the Callback.
 */
public class ConfirmCancelDialog extends GeneralDialog {

    public ConfirmCancelDialog(Activity activity, Callback callback) {
        super(activity, "", new GeneralDialog.Callback() {
            @Override
            public void onConfirm() {
                callback.onConfirm();
            }
        });
    }

    public void show(String message) {
        // show() creates the views on first use, so the text is set after it.
        super.show();
        ((TextView) findViewById(R.id.tv_content)).setText(message);
    }

    public interface Callback {
        void onConfirm();
    }
}
