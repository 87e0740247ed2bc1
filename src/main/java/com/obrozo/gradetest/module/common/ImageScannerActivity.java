/*
 * Opens a zoomable full-screen view of an image given by path or URL, with a title bar whose back
 * button closes it. Glide fetches the image as a File, and a ViewTarget hands that file to
 * SubsamplingScaleImageView. While loading, a progress dialog is shown. On failure the screen
 * shows a toast and closes.
 */
package com.obrozo.gradetest.module.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.obrozo.gradetest.R;
import com.obrozo.lib.util.SystemBarUtils;

import java.io.File;

public class ImageScannerActivity extends Hilt_ImageScannerActivity {

  /**
   * Both values travel as intent extras that initData reads back.
   */
  public static void launch(Context context, String imagePath, String title) {
    Intent intent = new Intent(context, ImageScannerActivity.class);
    intent.putExtra("imagePath", imagePath);
    intent.putExtra("title", title);
    context.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_image_scanner;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    SystemBarUtils.setStatusBarLightMode(this, true);

    String imagePath = getIntent().getStringExtra("imagePath");
    String title = getIntent().getStringExtra("title");
    findViewById(R.id.mHeadBackContainerLl).setOnClickListener(v -> finish());
    ((TextView) findViewById(R.id.mHeadTitleTv)).setText(title);
    SubsamplingScaleImageView imageView = findViewById(R.id.mScaleImageView);
    // The image is loaded as a File rather than a decoded bitmap because SubsamplingScaleImageView
    // reads the file itself from a URI source.
    Glide.with(this).asFile().load(imagePath).into(new ViewTarget<SubsamplingScaleImageView, File>(imageView) {
      @Override
      public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        showProgress(false);
      }

      @Override
      public void onLoadFailed(@Nullable Drawable placeholder) {
        // The progress dialog is dismissed before finishing so it does not outlive the failed
        // load.
        dismissProgress();
        showLongToast("图片加载失败");
        finish();
        super.onLoadFailed(placeholder);
      }

      @Override
      public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
        // The downloaded file is wrapped in a file URI for the scale view, and the progress dialog
        // is closed once the image is set.
        imageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
        dismissProgress();
      }
    });
  }
}
