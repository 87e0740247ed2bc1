/*
 * Shows a full-screen, non-cancelable prompt with a separate title and message, assembled through
 * a Builder. The Builder setters store values and return the builder for chaining. build passes
 * the builder to the constructor, which copies each field once, so later builder changes do not
 * reach a dialog that has already been built. onCreate inflates the layout and bindViews fills the
 * views and wires the buttons. A click calls the callback first and then dismisses, and dismiss
 * drops the callback, so nothing is reported once the dialog has closed.
 */
package com.obrozo.gradetest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obrozo.gradetest.R;

public class GeneralDialog2 extends Dialog {

    private Callback callback;
    private String title;
    private String message;
    private String cancelText;
    private String confirmText;
    private boolean showButtons;
    private TextView titleView, messageView, confirmButton, cancelButton;
    private View buttonDivider;

    public static final class Builder {
        String title;
        String message;
        String cancelText;
        String confirmText;
        boolean showButtons;
        Callback callback;

        Context context;

        /**
         * Defaults: empty title and message, the literal cancel and confirm labels below, the
         * cancel button shown, and no callback.
         */
        public Builder(Context context) {
            this.context = context;
            title = "";
            message = "";
            cancelText = "取消";
            confirmText = "确定";
            showButtons = true;
            callback = null;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each call creates a new dialog from the builder's current values.
         */
        public GeneralDialog2 build() {
            return new GeneralDialog2(context, this);
        }

    }

    public GeneralDialog2(Context context, Builder builder) {
        super(context, R.style.ZKDialog);
        this.title = builder.title;
        this.message = builder.message;
        this.cancelText = builder.cancelText;
        this.confirmText = builder.confirmText;
        this.showButtons = builder.showButtons;
        this.callback = builder.callback;
    }

    /**
     * Runs from onCreate after setContentView. The title goes to tv_title and the message to
     * tv_content. With showButtons false, only the cancel button and divider are hidden.
     */
    private void bindViews() {
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
        buttonDivider = findViewById(R.id.ll_button_divider);

        titleView.setText(title);
        messageView.setText(message);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);

        if (showButtons) {
            cancelButton.setVisibility(View.VISIBLE);
            buttonDivider.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }

        // The hook runs before dismiss because dismiss clears callback. In the opposite order the
        // hook would find null and report nothing.
        cancelButton.setOnClickListener(v -> {
            onCancel();
            dismiss();
        });
        confirmButton.setOnClickListener(v -> {
            onConfirm();
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.callback = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint_general2);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        bindViews();
    }

    @Override
    public void show() {
        // Attributes are set after super.show(): MATCH_PARENT in both directions and zero
        // decor-view padding, so the layout fills the window.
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

    public static class Callback {

        public void onConfirm() {
            throw null;
        }

        public void onCancel(){

        }
    }
}
