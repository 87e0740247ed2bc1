/*
 * Assigns PreTaskGradeNoticeActivity's button, list and title fields from the source view by id.
 * findRequiredViewAsType fails with the field name if a view is absent or of the wrong type.
 */
package com.obrozo.gradetest.module.pretask;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;

public class PreTaskGradeNoticeActivity_ViewBinding implements Unbinder {
    @UiThread
    public PreTaskGradeNoticeActivity_ViewBinding(PreTaskGradeNoticeActivity target, View source) {
        target.operatorTv = Utils.findRequiredViewAsType(source, R.id.operator_tv, "field 'operatorTv'", TextView.class);
        target.gradeNoticeRv = Utils.findRequiredViewAsType(source, R.id.pre_task_rv, "field 'gradeNoticeRv'", RecyclerView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    }

    /**
     * Does nothing, so the views stay assigned after unbinding.
     */
    @Override
    public void unbind() {
    }
}
