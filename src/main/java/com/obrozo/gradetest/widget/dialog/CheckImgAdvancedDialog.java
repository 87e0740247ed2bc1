package com.obrozo.gradetest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.obrozo.gradetest.R;

/**
 * Full-screen, zoomable view of an image too large for the screen (a local path or a resource
 * URI); a single tap or the close button closes it.
 */
public class CheckImgAdvancedDialog extends Dialog {

    protected final String url;

    public CheckImgAdvancedDialog(Context context, String url) {
        super(context, R.style.ZKDialog);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_img_advanced);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        SubsamplingScaleImageView imageView = findViewById(R.id.iv_scale_image);
        imageView.setImage(ImageSource.uri(url));
        imageView.setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }
}
