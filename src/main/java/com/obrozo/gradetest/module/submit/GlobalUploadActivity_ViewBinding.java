/*
 * Binds the four views of the upload queue screen into GlobalUploadActivity. The return button and
 * the empty layout are taken as plain views, while the title and the list are also checked for
 * type. A missing id throws an exception that names the field.
 */
package com.obrozo.gradetest.module.submit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;

public class GlobalUploadActivity_ViewBinding implements Unbinder {

    @UiThread
    public GlobalUploadActivity_ViewBinding(GlobalUploadActivity target, View source) {
        target.mReturnIv = Utils.findRequiredView(source,R.id.btn_return, "field 'mReturnIv'");
        target.mTitleTv = Utils.findRequiredViewAsType(source,R.id.tv_title, "field 'mTitleTv'", TextView.class);
        target.mRv = Utils.findRequiredViewAsType(source,R.id.rv, "field 'mRv'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredView(source,R.id.layout_empty, "field 'emptyLayout'");
    }

    /**
     * unbind clears nothing, so the activity keeps its view fields after unbinding.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
