/*
 * Connects a BindAccountActivity to its inflated view tree. The constructor looks up each required
 * view by id and stores it in the activity's fields. It routes clicks on the SMS, finish and
 * return views to the activity's click method, and edits of the code field to its onTextChanged.
 * All wiring happens once in the constructor, so the activity's fields are filled only after this
 * object is built; unbind does nothing.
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

public class BindAccountActivity_ViewBinding implements Unbinder {
  /**
   * Kept for the life of this binding; it is the only listener this class attaches to the code
   * field.
   */
  private TextWatcher codeWatcher;

  @UiThread
  public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    View view;
    // The description string goes into the error ButterKnife's findRequiredView raises when the id
    // is missing from the layout, so a bad id fails at bind time rather than at first use.
    view = Utils.findRequiredView(source, R.id.get_sms_tv, "field 'mGetSmsTv' and method 'click'");
    target.mGetSmsTv = Utils.castView(view, R.id.get_sms_tv, "field 'mGetSmsTv'", TextView.class);
    // The debouncing listener drops a repeat click that arrives before the first one is handled,
    // then calls the shared click method with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_tv, "field 'mFinishTv' and method 'click'");
    target.mFinishTv = Utils.castView(view, R.id.finish_tv, "field 'mFinishTv'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_edit, "field 'mCodeEdit' and method 'onTextChanged'");
    target.mCodeEdit = Utils.castView(view, R.id.code_edit, "field 'mCodeEdit'", EditText.class);
    codeWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(codeWatcher);
    target.mSendSmsTipTv = Utils.findRequiredViewAsType(source, R.id.send_sms_tip_tv, "field 'mSendSmsTipTv'", TextView.class);
    target.mSendCodeTipTv = Utils.findRequiredViewAsType(source, R.id.send_code_tip_tv, "field 'mSendCodeTipTv'", TextView.class);
    // return_iv gets no field; it is looked up only to attach its click handler.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'click'");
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
