package com.obrozo.gradetest.module.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Looks up views in source by id. Every clickable view routes to LoginActivity.click, where the
 * view id picks the action.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // Views that have no click handler are fetched and cast in one step. Clickable ones are
    // fetched as a plain View first, so the listener can be attached before the cast.
    target.accountEdit = Utils.findRequiredViewAsType(source, 2131296335, "field 'accountEdit'", EditText.class);
    View view = Utils.findRequiredView(source, 2131296782, "field 'loginTypeSwitchTv' and method 'click'");
    target.loginTypeSwitchTv = Utils.castView(view, 2131296782, "field 'loginTypeSwitchTv'", TextView.class);
    // DebouncingOnClickListener drops a click that follows another too closely. sendSmsCode and
    // login also apply their own 1000 ms filter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.loginByPwdLayout = Utils.findRequiredViewAsType(source, 2131296780, "field 'loginByPwdLayout'", RelativeLayout.class);
    target.loginByCodeLayout = Utils.findRequiredViewAsType(source, 2131296779, "field 'loginByCodeLayout'", RelativeLayout.class);
    View view_ = Utils.findRequiredView(source, 2131296781, "field 'loginTv' and method 'click'");
    target.loginTv = Utils.castView(view_, 2131296781, "field 'loginTv'", TextView.class);
    view_.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mCheckCodeEdit = Utils.findRequiredViewAsType(source, 2131296465, "field 'mCheckCodeEdit'", EditText.class);
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, 2131296911, "field 'mPasswordEdit'", EditText.class);
    View view__ = Utils.findRequiredView(source, 2131296958, "field 'mPwdShowTv' and method 'click'");
    target.mPwdShowTv = Utils.castView(view__, 2131296958, "field 'mPwdShowTv'", TextView.class);
    view__.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.readingCheckBox = Utils.findRequiredViewAsType(source, 2131296447, "field 'readingCheckBox'", CheckBox.class);
    View view___ = Utils.findRequiredView(source, 2131296674, "field 'mSmsTv' and method 'click'");
    target.mSmsTv = Utils.castView(view___, 2131296674, "field 'mSmsTv'", TextView.class);
    view___.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // These two ids get only a click handler and no field.
    View view____ = Utils.findRequiredView(source, 2131297194, "method 'click'");
    view____.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    View view_____ = Utils.findRequiredView(source, 2131297268, "method 'click'");
    view_____.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Does nothing, so fields and listeners stay set after unbinding.
   */
  @Override
  public void unbind() {
  }
}
