/*
 * The retry-dialog step: start shows the dialog and notifyComplete passes the success flag to
 * setRetryDialogResult. This override does not call super.notifyComplete, so base completion
 * handling is not run from here.
 */
package com.obrozo.gradetest.module.record.process.facecompare;

import com.obrozo.gradetest.module.record.Process2;
import com.obrozo.gradetest.module.record.callback.ProcessCallback;

public class ShowRetryDialogProcess extends Process2 {

    private final String tag = ShowRetryDialogProcess.class.getSimpleName();

    public ShowRetryDialogProcess(ProcessCallback callback) {
        super(callback);
    }

    @Override
    public void notifyComplete(boolean success) {
        if (callback != null) {
            // The flag is forwarded unchanged, so the UI decides what retry or no-retry means.
            callback.setRetryDialogResult(success);
        }
    }

    @Override
    public void start() {
        //显示重试弹框
        if (callback != null) {
            callback.showRetryDialog();
        }
    }

    @Override
    public String getDescription() {
        return tag;
    }
}
