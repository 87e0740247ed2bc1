/*
 * Assigns PreTaskListActivity's title, list and top text views by looking up each id under the
 * source view. findRequiredViewAsType throws, naming the field, when a view is missing or not of
 * the expected type.
 */
package com.obrozo.gradetest.module.pretask;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;

public class PreTaskListActivity_ViewBinding implements Unbinder {
    @UiThread
    public PreTaskListActivity_ViewBinding(PreTaskListActivity target, View source) {
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'headTitle'", TextView.class);
        target.preTaskRv = Utils.findRequiredViewAsType(source, R.id.pre_task_rv, "field 'preTaskRv'", RecyclerView.class);
        target.topTv = Utils.findRequiredViewAsType(source, R.id.top_tv, "field 'topTv'", TextView.class);
    }

    /**
     * Does nothing, so the assigned views are not cleared.
     */
    @Override
    public void unbind() {
    }
}
