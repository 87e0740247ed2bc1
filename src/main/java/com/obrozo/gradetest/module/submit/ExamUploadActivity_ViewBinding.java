/*
 * Binds the four views of the upload status screen into the fields of ExamUploadActivity. Each
 * lookup by id throws an exception naming the field when the view is missing, and the typed
 * lookups also check the view's class. The return button must therefore be an ImageButton, the
 * title a TextView and the list a RecyclerView.
 */
package com.obrozo.gradetest.module.submit;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;

public class ExamUploadActivity_ViewBinding implements Unbinder {

    @UiThread
    public ExamUploadActivity_ViewBinding(ExamUploadActivity target, View source) {
        target.mReturnIv = Utils.findRequiredViewAsType(source,R.id.btn_return, "field 'mReturnIv'", ImageButton.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source,R.id.tv_title, "field 'mTitleTv'", TextView.class);
        target.mRv = Utils.findRequiredViewAsType(source,R.id.rv, "field 'mRv'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredView(source,R.id.layout_empty, "field 'emptyLayout'");
    }

    /**
     * unbind clears nothing, so the activity keeps its view references after unbinding.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
