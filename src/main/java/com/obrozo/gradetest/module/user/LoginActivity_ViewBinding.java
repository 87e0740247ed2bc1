/*
 * Binds LoginActivity's layout views to its fields and routes clicks on six views to its click
 * method. The constructor needs the inflated layout as its source. Every lookup is required, so a
 * missing id fails the binding, and the quoted field or method description names the culprit.
 */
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
import com.obrozo.gradetest.R;

public class LoginActivity_ViewBinding implements Unbinder {
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    target.accountEdit = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'accountEdit'", EditText.class);
    // A view that is both a field and a click target is looked up once, cast to the field's type,
    // and then given its listener.
    View view = Utils.findRequiredView(source, R.id.login_type_switch_tv, "field 'loginTypeSwitchTv' and method 'click'");
    target.loginTypeSwitchTv = Utils.castView(view, R.id.login_type_switch_tv, "field 'loginTypeSwitchTv'", TextView.class);
    // Each listener passes the tapped view through unchanged, so LoginActivity.click branches on
    // its id. The debouncing listener drops repeated clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.loginByPwdLayout = Utils.findRequiredViewAsType(source, R.id.login_by_pwd_layout, "field 'loginByPwdLayout'", RelativeLayout.class);
    target.loginByCodeLayout = Utils.findRequiredViewAsType(source, R.id.login_by_code_layout, "field 'loginByCodeLayout'", RelativeLayout.class);
    View view_ = Utils.findRequiredView(source, R.id.login_tv, "field 'loginTv' and method 'click'");
    target.loginTv = Utils.castView(view_, R.id.login_tv, "field 'loginTv'", TextView.class);
    view_.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Both input fields are bound whatever the login mode, because LoginActivity only toggles the
    // visibility of their parent layouts.
    target.mCheckCodeEdit = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'mCheckCodeEdit'", EditText.class);
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'mPasswordEdit'", EditText.class);
    View view__ = Utils.findRequiredView(source, R.id.tv_login_pwd_show, "field 'mPwdShowTv' and method 'click'");
    target.mPwdShowTv = Utils.castView(view__, R.id.tv_login_pwd_show, "field 'mPwdShowTv'", TextView.class);
    view__.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // LoginActivity.login reads this checkbox before it sends any login request.
    target.readingCheckBox = Utils.findRequiredViewAsType(source, R.id.ckb_reading, "field 'readingCheckBox'", CheckBox.class);
    View view___ = Utils.findRequiredView(source, R.id.tv_sms, "field 'mSmsTv' and method 'click'");
    target.mSmsTv = Utils.castView(view___, R.id.tv_sms, "field 'mSmsTv'", TextView.class);
    view___.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The register and cloud classroom views get only a listener; LoginActivity keeps no field for
    // either of them.
    View view____ = Utils.findRequiredView(source, R.id.tv_user_register, "method 'click'");
    view____.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    View view_____ = Utils.findRequiredView(source, R.id.cloud_classroom, "method 'click'");
    view_____.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Does nothing, so the bound fields and the click listeners all stay in place after unbind.
   */
  @Override
  public void unbind() {
  }
}
