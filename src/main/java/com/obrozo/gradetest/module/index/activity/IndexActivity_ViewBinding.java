/*
 * Binds IndexActivity's view fields and tab-name array from the inflated layout in a single
 * constructor pass. Each required view is looked up by id, and the string array is read from the
 * resources of the source view's context.
 */
package com.obrozo.gradetest.module.index.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.widget.CommonViewPager;

public class IndexActivity_ViewBinding implements Unbinder {
	@UiThread
	public IndexActivity_ViewBinding(IndexActivity target, View source) {
		// findRequiredViewAsType throws if the id is missing or the view has another type; the
		// quoted field name goes into the error message.
		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_container,"field 'mViewPager'", CommonViewPager.class);
		target.mBottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_tab_view,"field 'mBottomNavigationView'", BottomNavigationView.class);
		target.mSubmitTryAgainLayout = Utils.findRequiredView(source, R.id.submitTryAgainLayout, "field 'mSubmitTryAgainLayout'");
		target.mTryAgainTv = Utils.findRequiredView(source, R.id.tv_try_again, "field 'mTryAgainTv'");
		target.resubmitLayout = Utils.findRequiredView(source, R.id.resubmitLayout, "field 'resubmitLayout'");
		target.resubmitTv = Utils.findRequiredViewAsType(source, R.id.resubmitTv, "field 'resubmitTv'", TextView.class);
		Context context = source.getContext();
		Resources res = context.getResources();
		// The tab names come from resources, not from the layout, using the context of the source
		// view.
		target.mTabNameList = res.getStringArray(R.array.tab_name_list);
	}

	@Override
	public void unbind() {
	}
}
