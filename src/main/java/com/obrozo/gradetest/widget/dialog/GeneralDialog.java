/*
 * Shows a full-screen, non-cancelable prompt with one text line, a confirm button and an optional
 * cancel button, and reports which button was tapped to a Callback. The constructor only stores
 * the texts and flags. onCreate inflates the layout, then bindViews copies the stored values into
 * the views and wires the clicks. Each click dismisses the dialog and then calls the protected
 * onCancel or onConfirm hook, which subclasses may override and which forwards to the callback
 * when one was given.
 */
package com.obrozo.gradetest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obrozo.gradetest.R;

public class GeneralDialog extends Dialog {

    protected Callback callback;
    private String title;
    private String cancelText;
    private String confirmText;
    private boolean showButtons;
    private TextView titleView, confirmButton, cancelButton;
    private View buttonDivider;

    /**
     * Short form: the cancel and confirm labels come from the cancel and confirm string resources,
     * and the cancel button is shown.
     */
    public GeneralDialog(Context context, String title, Callback callback) {
        this(context, title, context.getResources().getString(R.string.cancel),
                context.getResources().getString(R.string.confirm), true, callback);
    }

    public GeneralDialog(Context context, String title, String cancelText, String confirmText, boolean showButtons, Callback callback) {
        super(context, R.style.ZKDialog);
        this.title = title;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.showButtons = showButtons;

        this.callback = callback;
    }

    /**
     * Must run after setContentView, since every findViewById here depends on the inflated layout.
     * The title text goes into the tv_content view. With showButtons false, only the cancel button
     * and its divider are hidden; the confirm button stays visible.
     */
    private void bindViews() {
        titleView = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
        buttonDivider = findViewById(R.id.ll_button_divider);

        titleView.setText(title);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);

        if (showButtons) {
            cancelButton.setVisibility(View.VISIBLE);
            buttonDivider.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }

        // Both buttons close the dialog before the hook runs.
        cancelButton.setOnClickListener(v -> {
            dismiss();
            onCancel();
        });
        confirmButton.setOnClickListener(v -> {
            dismiss();
            onConfirm();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint_general);
        // Outside touches and the back key are both ignored, so the dialog's own way out is its
        // buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        bindViews();
    }

    @Override
    public void show() {
        // Window attributes are changed only after super.show(). The dialog is stretched to
        // MATCH_PARENT in both directions, and the decor view's padding is set to zero so the
        // layout reaches the window edges.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    protected void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    protected void onConfirm() {
        if (callback != null) {
            callback.onConfirm();
        }
    }

    /**
     * Both hooks are empty, so a subclass overrides only the ones it needs. The dialog checks
     * callback for null before calling either hook.
     */
    public abstract static class Callback {
        public void onCancel() {
        }

        public void onConfirm() {
        }
    }

}
