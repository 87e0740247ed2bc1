/*
 * The dialog is built in onCreate: it takes the full width at the bottom, blocks cancelling, and
 * wires four buttons to the Callback. The finish button dismisses the dialog before it reports
 * onClose; the other buttons leave it open.
 */
package com.obrozo.gradetest.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.util.FastClickFilter;

/**
 * Bottom panel for setting up the instrument before recording: mirror the example image, switch
 * camera, show the example image, and finish. It is not cancellable by touch or back.
 */
public class AdjustInstrumentDialog extends Dialog {

    private final Activity activity;
    private final ExamRecord examRecord;
    private final Callback callback;

    public AdjustInstrumentDialog(Activity activity, ExamRecord examRecord, Callback callback) {
        // R.style.ZKDialogNoKeyback is the theme the dialog is built with.
        super(activity, R.style.ZKDialogNoKeyback);
        this.activity = activity;
        this.examRecord = examRecord;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_adjust_instrument);
        // The window width is set to MATCH_PARENT and written back with setAttributes so the panel
        // spans the screen.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(false);
        // Since neither back nor an outside touch closes the dialog, tv_confirm is the only way
        // out shown here.
        setCancelable(false);

        findViewById(R.id.tv_mirror).setOnClickListener(v -> callback.onAdjustDisplay());
        findViewById(R.id.tv_change_camera).setOnClickListener(v -> {
            // Repeated taps within FastClickFilter's window, keyed by the view id, are dropped so
            // the camera is not switched twice.
            if (FastClickFilter.isFastClick(v.getId())) {
                return;
            }
            callback.changeCamera();
        });
        View exampleView = findViewById(R.id.tv_show_example);
        // The example button is offered only when the record has an example image.
        String imageUrl = examRecord == null ? null : examRecord.getDisplayImageUrl();
        exampleView.setVisibility(TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
        // imageUrl is read once here, so a later change to the record's image URL is not seen by
        // this listener.
        exampleView.setOnClickListener(v -> callback.loadDisplayImage(imageUrl));
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The dialog is dismissed before onClose, so the callback runs with the panel already
            // closing.
            dismiss();
            callback.onClose();
        });
    }

    public interface Callback {
        void onAdjustDisplay();

        void changeCamera();

        void loadDisplayImage(String path);

        void onClose();
    }
}
