/*
 * Connects a SubjectsActivity to its layout: the constructor looks up six views by id in the
 * source view and stores each in a field of the target. Five lookups are type-checked, and the
 * content layout is taken as a plain View. unbind does nothing, so the fields keep their
 * references afterwards.
 */
package com.obrozo.gradetest.module.enrolledsubject;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.module.enrolledsubject.widgt.SubjectPageHeader;

public class SubjectsActivity_ViewBinding implements Unbinder {
  @UiThread
  public SubjectsActivity_ViewBinding(SubjectsActivity target, View source) {
    // Each lookup is required, so a missing id makes the ButterKnife helper throw instead of
    // leaving the field null. The quoted string names the field in that error.
    target.returnIv = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'returnIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.submitAllTv = Utils.findRequiredViewAsType(source, R.id.tv_submit_all, "field 'submitAllTv'", TextView.class);
    target.pageHeader = Utils.findRequiredViewAsType(source, R.id.subject_page_header, "field 'pageHeader'", SubjectPageHeader.class);
    target.mContentView = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentView'");
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
