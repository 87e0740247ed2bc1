/*
 * The failure-dialog step: start shows the dialog and notifyComplete hides it. The override does
 * not call super.notifyComplete, so the base class's completion handling is not reached through
 * this method.
 */
package com.obrozo.gradetest.module.record.process.facecompare;

import com.obrozo.gradetest.module.record.Process2;
import com.obrozo.gradetest.module.record.callback.ProcessCallback;

public class ShowFailDialogProcess extends Process2 {

    private final String tag = ShowFailDialogProcess.class.getSimpleName();

    public ShowFailDialogProcess(ProcessCallback callback) {
        super(callback);
    }

    @Override
    public void notifyComplete(boolean success) {
        // The success flag is ignored; either outcome only hides the dialog.
        if (callback != null) {
            callback.hideFailDialog();
        }
    }

    @Override
    public void start() {
        if (callback != null) {
            callback.showFailDialog();
        }
    }

    @Override
    public String getDescription() {
        return tag;
    }
}
