package com.obrozo.gradetest.widget.dialog;

import android.content.Context;

/**
 * Asks before ending the recording; only confirm reaches the Callback.
 */
public class EndDialog extends GeneralDialog {

    public EndDialog(Context context, Callback callback) {
        super(context, "确定结束本次录制吗？", new GeneralDialog.Callback() {
            @Override
            public void onConfirm() {
                callback.onConfirm();
            }
        });
    }

    public interface Callback {
        void onConfirm();
    }
}
