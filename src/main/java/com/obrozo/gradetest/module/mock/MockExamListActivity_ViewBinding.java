/*
 * Fills MockExamListActivity's five @BindView fields by looking up each id in the source view and
 * casting it to the field's type. Each lookup is required, so a missing view or a wrong type fails
 * while the binding is being built, and the error text names the field. The activity's layout must
 * already be in place when this constructor runs.
 */
package com.obrozo.gradetest.module.mock;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;

public class MockExamListActivity_ViewBinding implements Unbinder {
  @UiThread
  public MockExamListActivity_ViewBinding(MockExamListActivity target, View source) {
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentLayout'", LinearLayout.class);
    target.emptyLayout = Utils.findRequiredView(source, R.id.empty, "field 'emptyLayout'");
    target.notLoginLayout = Utils.findRequiredViewAsType(source, R.id.layout_not_login, "field 'notLoginLayout'", LinearLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_exam_list, "field 'mRv'", RecyclerView.class);
    target.updatePhotoTv = Utils.findRequiredViewAsType(source, R.id.tv_update_photo, "field 'updatePhotoTv'", TextView.class);
  }

  // No bound references are kept, so there is nothing to release
  @Override
  public void unbind() {
  }
}
