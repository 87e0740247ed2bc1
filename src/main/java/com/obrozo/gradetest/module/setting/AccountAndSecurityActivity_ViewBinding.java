/*
 * Binds AccountAndSecurityActivity's title field and routes the four clickable views to its single
 * click handler through ButterKnife debouncing listeners. Each id must exist in the layout, or
 * binding throws.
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

public class AccountAndSecurityActivity_ViewBinding implements Unbinder {
  @UiThread
  public AccountAndSecurityActivity_ViewBinding(AccountAndSecurityActivity target, View source) {
    // The title is bound from title_tv, a different id from the tv_title used on the about-us
    // page.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_item, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_account_item, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_log_off_layout, "method 'click'");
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
