/*
 * Butter Knife binding for SingleVideoPlayActivity. It finds each view by id, assigns it to the
 * matching field, and routes clicks on the operation text and the return icon to click(View)
 * through debouncing listeners.
 */
package com.obrozo.gradetest.module.video;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.zego.videoplay.VideoView;

public class SingleVideoPlayActivity_ViewBinding implements Unbinder {

    @UiThread
    public SingleVideoPlayActivity_ViewBinding(SingleVideoPlayActivity target, View source) {
        // findRequiredView throws, naming the field and method in its message, if the layout lacks
        // the id.
        View view = Utils.findRequiredView(source, R.id.tv_operation,
                "field 'mOperationTv' and method 'click'");
        target.mOperationTv = Utils.castView(view, R.id.tv_operation, "field 'mOperationTv'",
                TextView.class);
        // Both listeners call the same click method, which tells the two views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.contentView = Utils.findRequiredView(source, R.id.content_view, "field 'contentView'");

        target.mVideoView = Utils.findRequiredViewAsType(source,
                R.id.video_view, "field 'mVideoView'", VideoView.class);

        target.mTitleTv = Utils.findRequiredViewAsType(source,
                R.id.tv_title, "field 'mTitleTv'", TextView.class);
        View view1 = Utils.findRequiredView(source, R.id.iv_return, "method 'click'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    /**
     * The fields and listeners stay set, because unbind clears nothing.
     */
    @Override
    public void unbind() {
    }
}
