/*
 * Fills ConfirmTunesActivity's title, submit, textbook, tip and list views by id, and fails with a
 * message naming the field when a view is missing or has the wrong type. return_iv is not bound
 * here; initData sets its listener directly.
 */
package com.obrozo.gradetest.module.pretask;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.obrozo.gradetest.R;

public class ConfirmTunesActivity_ViewBinding implements Unbinder {
  @UiThread
  public ConfirmTunesActivity_ViewBinding(ConfirmTunesActivity target, View source) {
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.confirmTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
    target.educationalMaterialTv = Utils.findRequiredViewAsType(source, R.id.educational_material_tv, "field 'educationalMaterialTv'", TextView.class);
    target.gradeSubjectRv = Utils.findRequiredViewAsType(source, R.id.grade_subject_rv, "field 'gradeSubjectRv'", RecyclerView.class);
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTv'", TextView.class);
  }

  /**
   * Clears nothing, so the target's view fields stay set.
   */
  @Override
  public void unbind() {
  }
}
