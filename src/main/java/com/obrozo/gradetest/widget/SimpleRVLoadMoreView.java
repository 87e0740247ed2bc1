package com.obrozo.gradetest.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.obrozo.gradetest.R;

/**
 * List footer with a layout of the caller's choice; the layout holds the views
 * load_more_loading_view, load_more_load_fail_view and load_more_load_end_view.
 */
public class SimpleRVLoadMoreView extends LoadMoreView {

    private final int layoutId;

    public SimpleRVLoadMoreView(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
