package com.obrozo.gradetest.module.pretask;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills the five view fields that initData reads. Click listeners are not set here, because
 * initData attaches them itself.
 */
public class ConfirmTunesActivity_ViewBinding implements Unbinder {
  @UiThread
  public ConfirmTunesActivity_ViewBinding(ConfirmTunesActivity target, View source) {
    target.titleTv = Utils.findRequiredViewAsType(source, 2131296699, "field 'titleTv'", TextView.class);
    target.confirmTv = Utils.findRequiredViewAsType(source, 2131296499, "field 'confirmTv'", TextView.class);
    target.educationalMaterialTv = Utils.findRequiredViewAsType(source, 2131296587, "field 'educationalMaterialTv'", TextView.class);
    target.gradeSubjectRv = Utils.findRequiredViewAsType(source, 2131296688, "field 'gradeSubjectRv'", RecyclerView.class);
    target.tipTv = Utils.findRequiredViewAsType(source, 2131297184, "field 'tipTv'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
