/*
 * Assigns ImageSelectorActivity's authority field from the authority string resource. The View
 * constructor simply forwards the view's Context, and the Context constructor does the assignment.
 */
package com.obrozo.gradetest.module.common;

import android.content.Context;
import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.obrozo.gradetest.R;

public class ImageSelectorActivity_ViewBinding implements Unbinder {

  /**
   * @deprecated Use {@link #ImageSelectorActivity_ViewBinding(ImageSelectorActivity, Context)} for a
   * view outside of an Activity context.
   */
  @Deprecated
  @UiThread
  public ImageSelectorActivity_ViewBinding(ImageSelectorActivity target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public ImageSelectorActivity_ViewBinding(ImageSelectorActivity target, Context context) {
    target.authority = context.getResources().getString(R.string.authority);
  }

  @Override
  public void unbind() {
  }
}
