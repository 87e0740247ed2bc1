package com.obrozo.gradetest.widget.dialog;

import android.content.Context;

import com.obrozo.gradetest.data.SceneInfo;

/**
 * Asks the examinee to confirm the chosen exam session (day and time range); confirm hands the
 * session to the Callback.
 */
public class ConfirmAppointTimeDialog extends GeneralDialog {

    public ConfirmAppointTimeDialog(Context context, SceneInfo sceneInfo, Callback callback) {
        super(context, "请确认考试时间：\n" + sceneInfo.getDay() + " " + sceneInfo.getBeginTime() + " ~ "
                + sceneInfo.getEndTime() + "\n确认后请按时参加考试", new GeneralDialog.Callback() {
            @Override
            public void onConfirm() {
                callback.onConfirm(sceneInfo);
            }
        });
    }

    public interface Callback {
        void onConfirm(SceneInfo sceneInfo);
    }
}
