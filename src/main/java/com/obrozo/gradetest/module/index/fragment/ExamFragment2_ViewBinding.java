/*
 * Looks up each of the fragment's ten bound views in the inflated source view and writes them into
 * its package-private fields, using ButterKnife's lookup helpers.
 */
package com.obrozo.gradetest.module.index.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.obrozo.gradetest.R;

public class ExamFragment2_ViewBinding implements Unbinder {
  @UiThread
  public ExamFragment2_ViewBinding(ExamFragment2 target, View source) {
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
    // emptyView is declared as a plain View, so only its presence is checked, not its type.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyView'");
    target.notLoginLayout = Utils.findRequiredViewAsType(source, R.id.not_login_layout, "field 'notLoginLayout'", LinearLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRv'", RecyclerView.class);
    target.exampleVideoLayout = Utils.findRequiredViewAsType(source, R.id.example_layout, "field 'exampleVideoLayout'", RelativeLayout.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'containerLayout'", LinearLayout.class);
    target.clickToPlayLayout = Utils.findRequiredViewAsType(source, R.id.click_to_play_layout, "field 'clickToPlayLayout'", FrameLayout.class);
    target.updatePhotoTv = Utils.findRequiredViewAsType(source, R.id.update_photo_tv, "field 'updatePhotoTv'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", JzvdStd.class);
  }

  @Override
  public void unbind() {
  }
}
