/*
 * Assigns PreTaskGradeGuideActivity's three bound views by looking up each id under the source
 * view. findRequiredViewAsType throws if a view is missing or has the wrong type, and the field
 * name appears in its message.
 */
package com.obrozo.gradetest.module.pretask;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;

public class PreTaskGradeGuideActivity_ViewBinding implements Unbinder {
    @UiThread
    public PreTaskGradeGuideActivity_ViewBinding(PreTaskGradeGuideActivity target, View source) {
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.operatorTv = Utils.findRequiredViewAsType(source, R.id.operator_tv, "field 'operatorTv'", TextView.class);
        target.gradeGuideIv = Utils.findRequiredViewAsType(source, R.id.grade_guide_iv, "field 'gradeGuideIv'", ImageView.class);
    }

    /**
     * Does nothing, so the bound fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
