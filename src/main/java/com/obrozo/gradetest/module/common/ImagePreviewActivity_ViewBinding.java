package com.obrozo.gradetest.module.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;

public class ImagePreviewActivity_ViewBinding implements Unbinder {
  @UiThread
  public ImagePreviewActivity_ViewBinding(ImagePreviewActivity target, View source) {
    // Each lookup fails if the view with that id is missing or has a different type.
    target.mHeadTitleTv = Utils.findRequiredViewAsType(source, R.id.mHeadTitleTv, "field 'mHeadTitleTv'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.mOptionTv = Utils.findRequiredViewAsType(source, R.id.mOptionTv, "field 'mOptionTv'", TextView.class);
  }

  /**
   * Does nothing, so the bound fields keep their view references after unbinding.
   */
  @Override
  public void unbind() {
  }
}
