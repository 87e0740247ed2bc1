package com.obrozo.gradetest.module.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the title, refresh layout and list views by id. It also wires the close click to
 * OrderActivity.click.
 */
public class OrderActivity_ViewBinding implements Unbinder {
  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target, View source) {
    target.mTitleText = Utils.findRequiredViewAsType(source, 2131296699, "field 'mTitleText'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, 2131297129, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mOrderlistRv = Utils.findRequiredViewAsType(source, 2131296896, "field 'mOrderlistRv'", RecyclerView.class);
    // The debouncing listener keeps rapid repeated taps from calling click again at once.
    Utils.findRequiredView(source, 2131296397, "method 'click'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.click(p0);
          }
        });
  }

  @Override
  public void unbind() {
  }
}
