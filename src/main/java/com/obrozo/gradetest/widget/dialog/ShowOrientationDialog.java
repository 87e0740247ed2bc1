/*
 * Tells the user how to hold the device by showing one of three rotation images, in a full-screen,
 * non-cancelable dialog with immersive system bars. The orientation code picks the image. The hint
 * text is hidden and the confirm button is labelled with the got_it string. Confirm passes through
 * FastClickFilter, reports once to the callback, clears it and dismisses, so repeated taps do
 * nothing.
 */
package com.obrozo.gradetest.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.util.FastClickFilter;

public class ShowOrientationDialog extends Dialog {

    private Activity activity;
    /**
     * 1 selects the up image, 2 the down image, and any other value the plain rotate image.
     */
    private int orientation;
    private Callback callback;
    private TextView confirmView, hintView;
    private ImageView orientationImage;

    public ShowOrientationDialog(Activity activity, int orientation, Callback callback) {
        super(activity, R.style.ZKDialogNoKeyback);
        this.activity = activity;
        this.orientation = orientation;
        this.callback = callback;
    }

    @Override
    public void onContentChanged() {
        // Runs when the content view is set: the width follows the default display and the window
        // sits at the bottom. Afterwards, onCreate's setLayout(-1, -1) makes the window
        // MATCH_PARENT in both directions.
        Display d = this.activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_show_orientation);

        getWindow().setLayout(-1, -1);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setupViews();

    }

    private void setupViews() {
        confirmView = findViewById(R.id.btn_confirm);
        hintView = findViewById(R.id.tv_hint);
        orientationImage = findViewById(R.id.iv_orientation);

        // Visibility is set here regardless of the layout XML: confirm and image are shown, the
        // hint is hidden.
        confirmView.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.GONE);
        orientationImage.setVisibility(View.VISIBLE);

        confirmView.setText(R.string.got_it);
        confirmView.setOnClickListener(v -> {
            if (FastClickFilter.isFastClick(v.getId())) {
                return;
            }
            if (callback == null) {
                return;
            }
            callback.onConfirm();
            // Cleared before dismiss, so a second tap that passes the fast-click filter stops at
            // the null check.
            callback = null;
            dismiss();
        });

        // Example: orientation 2 shows bt_rotate_screen_down, while 0 or 3 fall through to
        // bt_rotate_screen.
        if (orientation == 1) {
            orientationImage.setImageResource(R.mipmap.bt_rotate_screen_up);
        } else if (orientation == 2) {
            orientationImage.setImageResource(R.mipmap.bt_rotate_screen_down);
        } else {
            orientationImage.setImageResource(R.mipmap.bt_rotate_screen);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Re-applied whenever focus changes, so the bars stay hidden in sticky immersive mode with
        // content laid out beneath them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public interface Callback {
        public void onConfirm();
    }
}
