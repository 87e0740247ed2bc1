package com.obrozo.gradetest.module.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Binds four fields and eight click targets. Every lookup is required, so a layout missing any
   * of these ids throws at bind time.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    target.mTitleText = Utils.findRequiredViewAsType(source, 2131296699, "field 'mTitleText'", TextView.class);
    View view;
    // One lookup serves both the field and the click listener. castView then checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, 2131296639, "field 'mExitText' and method 'click'");
    target.mExitText = Utils.castView(view, 2131296639, "field 'mExitText'", TextView.class);
    // Every listener forwards to the same click method, which switches on the view id. A new
    // button needs both a binding here and a case there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mAppVersionNameTv = Utils.findRequiredViewAsType(source, 2131296374, "field 'mAppVersionNameTv'", TextView.class);
    view = Utils.findRequiredView(source, 2131296334, "field 'accountAndSecurityTv' and method 'click'");
    target.accountAndSecurityTv = Utils.castView(view, 2131296334, "field 'accountAndSecurityTv'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296299, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297242, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296373, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296397, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296470, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296950, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
