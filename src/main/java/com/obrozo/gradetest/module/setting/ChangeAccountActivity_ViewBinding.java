/*
 * Fills ChangeAccountActivity's title, account, next and tip view fields from the inflated layout,
 * and sends debounced clicks on next and back to the activity's click method. Each lookup throws
 * with its description string if the id is absent.
 */
package com.obrozo.gradetest.module.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;

/**
 * 修改账号
 */
public class ChangeAccountActivity_ViewBinding implements Unbinder {
  @UiThread
  public ChangeAccountActivity_ViewBinding(final ChangeAccountActivity target, View source) {
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mAccountEdit = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'mAccountEdit'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mNextTv' and method 'click'");
    target.mNextTv = Utils.castView(view, R.id.tv_next, "field 'mNextTv'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mChangeAccountTipTv = Utils.findRequiredViewAsType(source, R.id.tv_change_account_tip, "field 'mChangeAccountTipTv'", TextView.class);
    // The back view is not stored; it only gets a debounced click listener, and click recognizes
    // it by the id iv_back.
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
