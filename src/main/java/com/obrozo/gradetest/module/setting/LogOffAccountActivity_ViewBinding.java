/*
 * Binds LogOffAccountActivity's title view and sends taps on the back and log-off views to its
 * click method through debouncing listeners.
 */
package com.obrozo.gradetest.module.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.obrozo.gradetest.R;

public class LogOffAccountActivity_ViewBinding implements Unbinder {
  @UiThread
  public LogOffAccountActivity_ViewBinding(LogOffAccountActivity target, View source) {
    // A required lookup that throws when the layout lacks the id, so a missing view fails at bind
    // time.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_log_off, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Nothing is released here, so the target's field stays set after unbind.
   */
  @Override
  public void unbind() {
  }
}
