/*
 * Fixes the message at construction. The button labels are optional and only applied in onCreate.
 * Both buttons go through close, which dismisses first and then tells the listener which side was
 * pressed.
 */
package com.obrozo.gradetest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.obrozo.gradetest.R;

/**
 * Message with negative and positive buttons; either button closes the dialog and reports which
 * one was pressed to the OnCloseListener. Back or an outside tap closes it without a report.
 */
public class CommonDialog extends Dialog {

    private final String content;
    private final OnCloseListener listener;
    private String positiveText;
    private String negativeText;

    public CommonDialog(Context context, String content, OnCloseListener listener) {
        super(context, R.style.TopicCancelDialog);
        this.content = content;
        this.listener = listener;
    }

    /**
     * @param contentRes string resource of the message
     */
    public CommonDialog(Context context, int contentRes, OnCloseListener listener) {
        // The resource is resolved once, here, so the message stays fixed for the dialog's
        // lifetime.
        this(context, context.getString(contentRes), listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_cancel);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        TextView positiveView = findViewById(R.id.btn_confirm);
        TextView negativeView = findViewById(R.id.btn_cancel);
        // A null label keeps the text the layout already defines for that button.
        if (positiveText != null) {
            positiveView.setText(positiveText);
        }
        if (negativeText != null) {
            negativeView.setText(negativeText);
        }
        positiveView.setOnClickListener(v -> close(true));
        negativeView.setOnClickListener(v -> close(false));
    }

    /**
     * The dialog is already closing when the listener runs; with a null listener the button only
     * closes it.
     */
    private void close(boolean confirm) {
        dismiss();
        if (listener != null) {
            listener.onClose(this, confirm);
        }
    }

    /**
     * The label setters only store text, and onCreate reads it once, so they must be called before
     * the first show to have any effect.
     */
    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    /**
     * Resolved against the dialog's context at call time.
     */
    public void setPositiveText(int positiveTextRes) {
        this.positiveText = getContext().getString(positiveTextRes);
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setNegativeText(int negativeTextRes) {
        this.negativeText = getContext().getString(negativeTextRes);
    }

    public interface OnCloseListener {
        /**
         * @param confirm true for the positive button
         */
        void onClose(Dialog dialog, boolean confirm);
    }
}
