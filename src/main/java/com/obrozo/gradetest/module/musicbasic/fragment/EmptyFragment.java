/*
 * Fragment that loads no data and does no startup work: its data and load hooks are empty, and it
 * only gives BaseFragment the refresh-view layout.
 */
package com.obrozo.gradetest.module.musicbasic.fragment;

import android.os.Bundle;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.base.BaseFragment;

public class EmptyFragment extends BaseFragment {

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void stopLoad() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_refresh_view;
    }

}
