/*
 * Binds UploadSelectActivity's five view fields by resource id in its constructor, which runs on
 * the UI thread. Each lookup fails when the view is missing and names the field in the error;
 * findRequiredViewAsType also checks the view's class.
 */
package com.obrozo.gradetest.module.submit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import com.obrozo.gradetest.R;

/**
 * 由ButterKnife自动生成， 辅助{@link com.obrozo.gradetest.module.submit.UploadSelectActivity}绑定界面元素
 */
public class UploadSelectActivity_ViewBinding implements Unbinder {

    @UiThread
    public UploadSelectActivity_ViewBinding(UploadSelectActivity target, View source) {
        target.mReturnIv = butterknife.internal.Utils.findRequiredView(source, R.id.return_iv, "field 'mReturnIv'");
        target.mTitleTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
        target.mRv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.upload_select_rv, "field 'mRv'", RecyclerView.class);
        target.submitTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.upload_select_submit_tv, "field 'submitTv'", TextView.class);
        target.emptyLayout = butterknife.internal.Utils.findRequiredView(source, R.id.upload_select_empty_layout, "field 'emptyLayout'");
    }

    /**
     * Does nothing, so the activity keeps its references to the bound views.
     */
    @Override
    public void unbind() {
    }
}
