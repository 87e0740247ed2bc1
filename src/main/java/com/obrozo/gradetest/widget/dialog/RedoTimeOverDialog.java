/*
 * Shows a non-cancelable notice with a single button that navigates away and then closes. The
 * click opens IndexActivity. It then opens MockExamListActivity when fromMockExam is true, or
 * posts a GoExamFragmentEvent on the default EventBus otherwise. Finally it notifies the optional
 * callback and dismisses the dialog.
 */
package com.obrozo.gradetest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.event.GoExamFragmentEvent;
import com.obrozo.gradetest.module.index.activity.IndexActivity;
import com.obrozo.gradetest.module.mock.MockExamListActivity;

import org.greenrobot.eventbus.EventBus;

public class RedoTimeOverDialog extends Dialog {

    private Callback callback;
    private boolean fromMockExam;

    public RedoTimeOverDialog(Context context, Callback callback, boolean fromMockExam) {
        super(context, R.style.ZKDialog);
        this.callback = callback;
        this.fromMockExam = fromMockExam;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_redo_time_over);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        findViewById(R.id.btn_isee).setOnClickListener(v -> {
            // IndexActivity is started in every case; the branch below only chooses what follows
            // it.
            IndexActivity.start(getContext());
            if (fromMockExam) {
                MockExamListActivity.start(getContext());
            } else {
                EventBus.getDefault().post(new GoExamFragmentEvent());
            }
            if (callback != null) {
                callback.onConfirm();
            }
            dismiss();
        });
    }

    public interface Callback {
        public void onConfirm();
    }
}
