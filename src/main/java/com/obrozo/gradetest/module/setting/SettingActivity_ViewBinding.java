/*
 * Binds SettingActivity's four TextView fields and sends taps on eight views to its click method
 * through debouncing listeners. btn_logout and tv_account_and_security are each looked up once and
 * used both as a field and as a click source.
 */
package com.obrozo.gradetest.module.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.obrozo.gradetest.R;

public class SettingActivity_ViewBinding implements Unbinder {
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    // Fails at bind time if tv_title is missing or is not a TextView.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    View view;
    // One lookup serves both roles, and castView checks that the found view is a TextView before
    // it is stored.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'mExitText' and method 'click'");
    target.mExitText = Utils.castView(view, R.id.btn_logout, "field 'mExitText'", TextView.class);
    // The debouncing listener filters rapid repeat taps before click runs its own FastClickFilter
    // check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mAppVersionNameTv = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'mAppVersionNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_account_and_security, "field 'accountAndSecurityTv' and method 'click'");
    target.accountAndSecurityTv = Utils.castView(view, R.id.tv_account_and_security, "field 'accountAndSecurityTv'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Views bound only for clicks are not kept, but their ids must still exist in the layout or
    // binding throws.
    view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yh_agreement, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_version, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ezys, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yszc, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Nothing is cleared here, so the fields and listeners remain after unbind.
   */
  @Override
  public void unbind() {
  }
}
