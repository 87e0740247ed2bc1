package com.obrozo.gradetest.module.index.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.geek.banner.Banner;
import com.obrozo.gradetest.widget.XSwipeRefreshLayout;

/**
 * Binds IndexFragment's views and routes three buttons to click(). Any id missing from the layout
 * throws at bind time.
 */
public class IndexFragment_ViewBinding implements Unbinder {
    @UiThread
    public IndexFragment_ViewBinding(final IndexFragment target, View source) {
        target.mBanner = Utils.findRequiredViewAsType(source, 2131296401, "field 'mBanner'", Banner.class);
        target.mGradeRv = Utils.findRequiredViewAsType(source, 2131296686, "field 'mGradeRv'", RecyclerView.class);
        target.sectionLayout = Utils.findRequiredViewAsType(source, 2131297051, "field 'sectionLayout'", LinearLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, 2131297129, "field 'mSwipeRefreshLayout'", XSwipeRefreshLayout.class);
        View view = Utils.findRequiredView(source, 2131296687, "method 'click'");
        // The debounced listener keeps a rapid repeat tap from reaching click() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        View viewExam = Utils.findRequiredView(source, 2131296951, "method 'click'");
        viewExam.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        View viewMusicBasic = Utils.findRequiredView(source, 2131296840, "method 'click'");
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
