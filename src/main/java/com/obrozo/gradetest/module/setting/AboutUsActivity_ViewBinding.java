/*
 * Binds AboutUsActivity's title field and routes clicks on the back, website, cooperation, email
 * and complaint views to the activity's single click method. Each listener is ButterKnife's
 * debouncing type, and the view id lets click tell them apart.
 */
package com.obrozo.gradetest.module.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;

public class AboutUsActivity_ViewBinding implements Unbinder {
  @UiThread
  public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    // The same local is reused for each view, because every listener captures only target and not
    // the view.
    View view;
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_website, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commercial_cooperation, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kf_email, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complaint, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Unbind does nothing, so the listeners stay on the views.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
