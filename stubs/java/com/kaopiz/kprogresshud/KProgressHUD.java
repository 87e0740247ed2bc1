// Stand-in for KProgressHUD 1.2 (not served here): only the members the app calls.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A modal spinner: a plain dialog holding an indeterminate ProgressBar over a dimmed window.
 */
public class KProgressHUD {

    /** The look of the spinner; only the indeterminate spin is offered. */
    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context context;
    private float dimAmount = 0f;
    private int widthDp;
    private int heightDp;
    private boolean cancellable = true;
    private Dialog dialog;

    public KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * Ignores the style: this stub always shows the platform's indeterminate ProgressBar on a
     * transparent window, while KProgressHUD draws its own view for each style and also offers
     * determinate pie, annulus and bar styles.
     */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        if (dimAmount >= 0 && dimAmount <= 1) {
            this.dimAmount = dimAmount;
        }
        return this;
    }

    public KProgressHUD setSize(int width, int height) {
        this.widthDp = width;
        this.heightDp = height;
        return this;
    }

    public KProgressHUD setCancellable(boolean isCancellable) {
        this.cancellable = isCancellable;
        return this;
    }

    public KProgressHUD show() {
        if (isShowing()) {
            return this;
        }
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            float density = context.getResources().getDisplayMetrics().density;
            FrameLayout frame = new FrameLayout(context);
            ProgressBar bar = new ProgressBar(context);
            bar.setIndeterminate(true);
            FrameLayout.LayoutParams lp = widthDp > 0 && heightDp > 0
                    ? new FrameLayout.LayoutParams((int) (widthDp * density), (int) (heightDp * density), Gravity.CENTER)
                    : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            frame.addView(bar, lp);
            dialog.setContentView(frame);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(dimAmount);
            }
        }
        dialog.setCancelable(cancellable);
        dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
