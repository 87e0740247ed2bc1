package com.obrozo.gradetest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.SceneInfo;

/**
 * Asks the examinee to confirm the chosen exam session (day and time range); confirm hands the
 * session to the Callback.
 */
public class ConfirmAppointTimeDialog extends Dialog {

    private final SceneInfo sceneInfo;
    private final Callback callback;

    public ConfirmAppointTimeDialog(Context context, SceneInfo sceneInfo, Callback callback) {
        super(context, R.style.ZKDialog);
        this.sceneInfo = sceneInfo;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_cancel);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_content)).setText("请确认考试时间：\n" + sceneInfo.getDay() + " "
                + sceneInfo.getBeginTime() + " ~ " + sceneInfo.getEndTime() + "\n确认后请按时参加考试");
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dismiss();
            callback.onConfirm(sceneInfo);
        });
    }

    public interface Callback {
        void onConfirm(SceneInfo sceneInfo);
    }
}
