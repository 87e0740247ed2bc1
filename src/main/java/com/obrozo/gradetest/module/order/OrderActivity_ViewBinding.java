/*
 * Fills OrderActivity's title, refresh-layout and list fields from the inflated view by id, and
 * fails with a message naming the field when a view is missing or has the wrong type. It also
 * sends return_iv taps to the activity's click method, which finishes the screen.
 */
package com.obrozo.gradetest.module.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.obrozo.gradetest.R;

public class OrderActivity_ViewBinding implements Unbinder {
  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target, View source) {
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mOrderlistRv = Utils.findRequiredViewAsType(source, R.id.rv_order_list, "field 'mOrderlistRv'", RecyclerView.class);
    Utils.findRequiredView(source, R.id.return_iv, "method 'click'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.click(p0);
          }
        });
  }

  /**
   * Clears nothing, so the target's fields and the return listener stay in place.
   */
  @Override
  public void unbind() {
  }
}
