/*
 * Loads the url with Glide into an image view that fills the window. Glide loads asynchronously,
 * so the dialog can appear before the image does.
 */
package com.obrozo.gradetest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obrozo.gradetest.R;

/**
 * Full-screen view of an image that fits the screen; any tap closes it.
 */
public class CheckImgDialog extends Dialog {

    private final String url;

    public CheckImgDialog(Context context, String url) {
        super(context, R.style.ZKDialog);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_img);
        // Called after setContentView so the window takes the full screen size instead of the size
        // the dialog theme would give it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ImageView imageView = findViewById(R.id.iv_image);
        Glide.with(getContext()).load(url).into(imageView);
        // The listener is on the image view itself, so the image has to fill the layout for a tap
        // anywhere to reach it.
        imageView.setOnClickListener(v -> dismiss());
    }
}
