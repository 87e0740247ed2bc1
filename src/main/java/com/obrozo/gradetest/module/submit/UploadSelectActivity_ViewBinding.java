package com.obrozo.gradetest.module.submit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

/**
 * 由ButterKnife自动生成， 辅助{@link com.obrozo.gradetest.module.submit.UploadSelectActivity}绑定界面元素
 */
public class UploadSelectActivity_ViewBinding implements Unbinder {

    @UiThread
    public UploadSelectActivity_ViewBinding(UploadSelectActivity target, View source) {
        // Each field is looked up by resource id in the inflated layout. The quoted name only
        // labels the error raised when a required view is missing.
        target.mReturnIv = butterknife.internal.Utils.findRequiredView(source, 2131296397, "field 'mReturnIv'");
        target.mTitleTv = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296699, "field 'mTitleTv'", TextView.class);
        target.mRv = butterknife.internal.Utils.findRequiredViewAsType(source, 2131297017, "field 'mRv'", RecyclerView.class);
        target.submitTv = butterknife.internal.Utils.findRequiredViewAsType(source, 2131297125, "field 'submitTv'", TextView.class);
        target.emptyLayout = butterknife.internal.Utils.findRequiredView(source, 2131296590, "field 'emptyLayout'");
    }

    /**
     * Nothing is released here, so the target keeps its view references.
     */
    @Override
    public void unbind() {
    }
}
