/*
 * Fills GradeRecordActivity's title, refresh layout and list fields by looking up their ids in the
 * source view. Each lookup is required and typed, so a missing id or a wrong view type fails at
 * construction. unbind does nothing, so the fields stay set.
 */
package com.obrozo.gradetest.module.graderecord;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;

public class GradeRecordActivity_ViewBinding implements Unbinder {
  @UiThread
  public GradeRecordActivity_ViewBinding(GradeRecordActivity target, View source) {
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_grade_record_title, "field 'mTitleTv'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_records, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mGradeRecordRv = Utils.findRequiredViewAsType(source, R.id.rv_grade_record, "field 'mGradeRecordRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
