/*
 * Binds the tip and operator text views of IdAuthCompleteActivity by id. findRequiredViewAsType
 * throws if either view is absent from source or is not a TextView, so initData can use both
 * fields without null checks.
 */
package com.obrozo.gradetest.module.auth;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;

public class IdAuthCompleteActivity_ViewBinding implements Unbinder {
  @UiThread
  public IdAuthCompleteActivity_ViewBinding(IdAuthCompleteActivity target, View source) {
    target.authTipTv = Utils.findRequiredViewAsType(source, R.id.tv_auth_tip, "field 'authTipTv'", TextView.class);
    target.operatorTv = Utils.findRequiredViewAsType(source, R.id.tv_operator, "field 'operatorTv'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
