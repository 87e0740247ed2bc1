/*
 * Shows a full-screen, non-cancelable panel with immersive system-bar flags, offering a
 * camera-switch button and a confirm button and reporting both to a Callback. The constructor
 * stores an extra padding amount and whether it goes on the left or the top edge. setupViews adds
 * that amount to the content layout's padding once the layout is inflated. Both clicks pass
 * through FastClickFilter by view id and are ignored once the callback is null. Confirm clears the
 * callback and dismisses, so it reports at most once, while the camera button can report
 * repeatedly.
 */
package com.obrozo.gradetest.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.util.FastClickFilter;

public class MusicBasicAdjustDialog extends Dialog {

    private FrameLayout contentLayout;
    private Activity activity;
    private Callback callback;
    private RelativeLayout cameraButton;
    private TextView confirmView;

    private int paddingOffset;
    private boolean applyPaddingLeft;  //指出应该对左侧还是上侧padding做设置；

    public MusicBasicAdjustDialog(Activity activity, int paddingOffset, boolean applyPaddingLeft, Callback callback) {
        super(activity, R.style.ZKDialogNoKeyback);
        this.activity = activity;
        this.callback = callback;
        this.paddingOffset = paddingOffset;
        this.applyPaddingLeft = applyPaddingLeft;
    }

    /**
     * Runs when the content view is set. It makes the window as wide as the default display and
     * anchors it to the bottom. onCreate then calls setLayout(-1, -1), which sets both width and
     * height to MATCH_PARENT.
     */
    @Override
    public void onContentChanged() {
        Display d = this.activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_music_basic_adjust);

        getWindow().setLayout(-1, -1);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setupViews();

    }

    private void setupViews() {
        contentLayout = findViewById(R.id.fl_basic_adjust);
        // A zero or negative offset leaves the layout's padding untouched. A positive offset is
        // added to the existing padding: left padding 16 with offset 40 becomes 56. The top edge
        // is used instead when applyPaddingLeft is false.
        if (paddingOffset > 0) {
            if (applyPaddingLeft) {
                contentLayout.setPadding(contentLayout.getPaddingLeft() + paddingOffset, contentLayout.getPaddingTop(), contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());
            } else {
                contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop() + paddingOffset, contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());
            }
        }
        cameraButton = findViewById(R.id.rl_cameraOptions);
        cameraButton.setOnClickListener(v -> {
            if (FastClickFilter.isFastClick(v.getId())) {
                return;
            }
            // The camera switch keeps the callback, so it can be tapped again.
            if (callback == null) {
                return;
            }
            callback.changeCamera();
        });

        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(v -> {
            if (FastClickFilter.isFastClick(v.getId())) {
                return;
            }
            if (callback == null) {
                return;
            }
            callback.onConfirm();
            // Clearing before dismiss makes any later confirm click stop at the null check, so
            // onConfirm runs at most once.
            callback = null;
            dismiss();
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, whether focus is gained or lost. It re-applies flags that
        // hide the status and navigation bars and lay the content out beneath them. Sticky
        // immersive mode lets the bars appear briefly on a swipe and hide again.
        super.onWindowFocusChanged(hasFocus);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public interface Callback {
        public void changeCamera();

        public void onConfirm();
    }

}
