/*
 * Wires ChangePwdActivity to its layout. Every required view is looked up by id and stored in the
 * activity, and each of the three text inputs gets its own watcher that calls onTextChanged. The
 * SMS, confirm, both eye toggles and back views send debounced clicks to click. Because the
 * watchers fire on every edit, the activity recomputes the confirm button's state on each
 * keystroke in any input.
 */
package com.obrozo.gradetest.module.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;

/**
 * 修改密码
 */
public class ChangePwdActivity_ViewBinding implements Unbinder {
  /**
   * Each input's watcher is kept in its own field. All three call the same onTextChanged, so the
   * activity cannot tell which field changed.
   */
  private TextWatcher checkCodeWatcher;

  private TextWatcher pwdWatcher;

  private TextWatcher confirmPwdWatcher;

  @UiThread
  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
    View view;
    // The description names both the field and the method, so an error for a missing id reports
    // everything that depends on that view.
    view = Utils.findRequiredView(source, R.id.edit_check_code, "field 'mCheckCodeEdit' and method 'onTextChanged'");
    target.mCheckCodeEdit = Utils.castView(view, R.id.edit_check_code, "field 'mCheckCodeEdit'", EditText.class);
    checkCodeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only the new text is passed on; the offsets are dropped, and beforeTextChanged and
        // afterTextChanged do nothing.
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(checkCodeWatcher);
    view = Utils.findRequiredView(source, R.id.tv_sms, "field 'mSmsTv' and method 'click'");
    target.mSmsTv = Utils.castView(view, R.id.tv_sms, "field 'mSmsTv'", TextView.class);
    // Repeat taps on the SMS view are debounced here before click runs its send-code branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_pwd, "field 'mPwdEdit' and method 'onTextChanged'");
    target.mPwdEdit = Utils.castView(view, R.id.edit_pwd, "field 'mPwdEdit'", EditText.class);
    pwdWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(pwdWatcher);
    view = Utils.findRequiredView(source, R.id.edit_confirm_pwd, "field 'mConfirmPwdEdit' and method 'onTextChanged'");
    target.mConfirmPwdEdit = Utils.castView(view, R.id.edit_confirm_pwd, "field 'mConfirmPwdEdit'", EditText.class);
    confirmPwdWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(confirmPwdWatcher);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mConfirmTextView' and method 'click'");
    target.mConfirmTextView = Utils.castView(view, R.id.tv_confirm, "field 'mConfirmTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mAccountText = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mAccountText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pwd_switch_btn, "field 'mPwdSwitchTv' and method 'click'");
    target.mPwdSwitchTv = Utils.castView(view, R.id.tv_pwd_switch_btn, "field 'mPwdSwitchTv'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pwd_confirm_switch_btn, "field 'mConfirmPwdSwitchTv' and method 'click'");
    target.mConfirmPwdSwitchTv = Utils.castView(view, R.id.tv_pwd_confirm_switch_btn, "field 'mConfirmPwdSwitchTv'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Back has no field; it only gets a click listener, and click finishes the activity for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
