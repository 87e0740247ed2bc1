/*
 * Connects ModifyAuthInfoActivity to its layout. The title, property name and input field are
 * looked up and cast into fields. The save, delete and back views all send taps through
 * DebouncingOnClickListener into the one click(View) method, which switches on the view id. Each
 * lookup throws when its id is missing or when the view has another type.
 */
package com.obrozo.gradetest.module.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;

public class ModifyAuthInfoActivity_ViewBinding implements Unbinder {
  @UiThread
  public ModifyAuthInfoActivity_ViewBinding(final ModifyAuthInfoActivity target, View source) {
    View view;
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_head_text, "field 'headTitleTv'", TextView.class);
    target.authPropertyNameTv = Utils.findRequiredViewAsType(source, R.id.tv_auth_name, "field 'authPropertyNameTv'", TextView.class);
    target.changeEdit = Utils.findRequiredViewAsType(source, R.id.et_change, "field 'changeEdit'", EditText.class);
    // Save and delete are stored in fields because the activity later changes their enabled state,
    // styling and visibility, and they also forward taps to click.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'saveTv' and method 'click'");
    target.saveTv = Utils.castView(view, R.id.tv_save, "field 'saveTv'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'deleteTv' and method 'click'");
    target.deleteTv = Utils.castView(view, R.id.tv_delete, "field 'deleteTv'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The back button gets only a listener. No field keeps it, so click recognises it by
    // R.id.btn_back.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'click'");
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
