/*
 * Binds ActivityRecordComplete's annotated view fields by looking each id up in the source view.
 * ButterKnife's findRequired helpers fail with an exception naming the field if a view is missing
 * or has the wrong type.
 */
package com.obrozo.gradetest.module.recordcomplete;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;

public class ActivityRecordComplete_ViewBinding implements Unbinder {
  @UiThread
  public ActivityRecordComplete_ViewBinding(ActivityRecordComplete target, View source) {
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.subjectNameTv = Utils.findRequiredViewAsType(source, R.id.subject_name_tv, "field 'subjectNameTv'", TextView.class);
    target.continueTv = Utils.findRequiredViewAsType(source, R.id.continue_tv, "field 'continueTv'", TextView.class);
    target.checkRecordResultTv = Utils.findRequiredViewAsType(source, R.id.check_record_result_tv, "field 'checkRecordResultTv'", TextView.class);
    target.returnIv = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'returnIv'", ImageView.class);
    // No type cast is used here because the field is declared as a plain View.
    target.callLayout = Utils.findRequiredView(source, R.id.call_layout, "field 'callLayout'");
    target.finishRecordTv = Utils.findRequiredViewAsType(source, R.id.finish_record_tv, "field 'finishRecordTv'", TextView.class);
  }

  /**
   * Unbind does nothing, so the bound fields keep their view references.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
