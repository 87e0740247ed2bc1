/*
 * Binds IndexFragment's four view fields by id and sends taps on three layouts to its click
 * method. Each tap goes through a debouncing listener that drops taps arriving too close together.
 * All binding happens in the constructor, so a missing view or one of the wrong type throws as
 * soon as the binder is built from the inflated root.
 */
package com.obrozo.gradetest.module.index.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.geek.banner.Banner;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.widget.XSwipeRefreshLayout;

public class IndexFragment_ViewBinding implements Unbinder {
    @UiThread
    public IndexFragment_ViewBinding(final IndexFragment target, View source) {
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        target.mGradeRv = Utils.findRequiredViewAsType(source, R.id.grade_rv, "field 'mGradeRv'", RecyclerView.class);
        target.sectionLayout = Utils.findRequiredViewAsType(source, R.id.section_layout, "field 'sectionLayout'", LinearLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", XSwipeRefreshLayout.class);
        // All three layouts share the fragment's single click method, which branches on the tapped
        // view's id.
        View view = Utils.findRequiredView(source, R.id.mock_exam_layout, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        View viewExam = Utils.findRequiredView(source, R.id.exam_instructions_layout, "method 'click'");
        viewExam.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        View viewMusicBasic = Utils.findRequiredView(source, R.id.music_basic_layout, "method 'click'");
        viewMusicBasic.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
