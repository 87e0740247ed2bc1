package com.obrozo.gradetest.widget.dialog;

import android.content.Context;

/**
 * Face comparison failed for the last time: the exam goes on and the result is reviewed later.
 * The button reaches the Callback.
 */
public class FaceCompareFinalFailDialogNew extends GeneralDialog {

    public FaceCompareFinalFailDialogNew(Context context, Callback callback) {
        super(context, "多次人脸比对未通过，将由考官人工核验身份，请继续考试", "", "继续考试", false,
                new GeneralDialog.Callback() {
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
