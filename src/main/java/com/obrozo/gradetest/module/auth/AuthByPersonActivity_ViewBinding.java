/*
 * Wires AuthByPersonActivity's annotated fields to views found in source and routes taps on the
 * portrait, submit, name and back views to its click method. Each required lookup throws at once,
 * naming the field or method, when the id is missing or the view has the wrong type. Every
 * listener is a DebouncingOnClickListener, which adds its own tap debounce ahead of the activity's
 * FastClickFilter.
 */
package com.obrozo.gradetest.module.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.widget.DrawableTextView;

public class AuthByPersonActivity_ViewBinding implements Unbinder {
  @UiThread
  public AuthByPersonActivity_ViewBinding(final AuthByPersonActivity target, View source) {
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    View view;
    // A view that is both a field and a click target is found once, cast for the field, then given
    // the listener.
    view = Utils.findRequiredView(source, R.id.self_portrait_iv, "field 'mSelfPortraitIv' and method 'click'");
    target.mSelfPortraitIv = Utils.castView(view, R.id.self_portrait_iv, "field 'mSelfPortraitIv'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mSelfPortraitTv = Utils.findRequiredViewAsType(source, R.id.self_portrait_tv, "field 'mSelfPortraitTv'", DrawableTextView.class);
    view = Utils.findRequiredView(source, R.id.commit_confirm_iv, "field 'mCommitConfirmIv' and method 'click'");
    target.mCommitConfirmIv = Utils.castView(view, R.id.commit_confirm_iv, "field 'mCommitConfirmIv'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.examinee_name_tv, "field 'examineeNameTv' and method 'click'");
    target.examineeNameTv = Utils.castView(view, R.id.examinee_name_tv, "field 'examineeNameTv'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // back_iv is only a click target, so no field is assigned.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
