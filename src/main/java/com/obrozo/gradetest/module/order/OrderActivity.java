/*
 * Shows the user's enrolment orders in a pull-to-refresh list and sends taps on each row's buttons
 * to payment, cancellation, re-registration, ticket or residence-permit screens. initData connects
 * four OrderViewModel streams. state shows or hides the progress dialog, the order list fills
 * OrderAdapter, and the message and order streams report the outcome of a cancel. refresh resets
 * pageNo to 1 and reloads. It runs on every onResume, on swipe, on retry and on a PaySuccessEvent.
 * A cancel takes two steps: a row tap stores selectedPosition and selectedExamOrderId, then
 * onClose sends loadOrder for that id, and the answer updates that same row.
 */
package com.obrozo.gradetest.module.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrozo.gradetest.adapter.OrderAdapter;
import com.obrozo.gradetest.data.Order;
import com.obrozo.gradetest.event.IndexEvent;
import com.obrozo.gradetest.event.PaySuccessEvent;
import com.obrozo.gradetest.module.common.XWebActivity;
import com.obrozo.gradetest.module.enroll.EnrollPayActivity;
import com.obrozo.gradetest.module.index.activity.IndexActivity;
import com.obrozo.gradetest.module.ticket.TicketActivity;
import com.obrozo.gradetest.module.user.LoginActivity;
import com.obrozo.gradetest.util.AuthUtil;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.viewmodel.OrderViewModel;
import com.obrozo.gradetest.widget.dialog.CommonDialog;
import com.obrozo.lib.util.SystemBarUtils;
import com.obrozo.gradetest.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderActivity extends Hilt_OrderActivity
        implements BaseQuickAdapter.OnItemChildClickListener, CommonDialog.OnCloseListener {

    @BindView(R.id.rv_order_list)
    RecyclerView mOrderlistRv;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_title)
    TextView mTitleText;

    private OrderAdapter orderAdapter;
    /**
     * onOrdersLoaded reads this to choose between replacing the list (value 1) and appending to it
     * (any other value).
     */
    private int pageNo = 1;
    private OrderViewModel viewModel;
    private CommonDialog confirmDialog;
    /**
     * Adapter position of the row whose cancel was last requested. handleOrderError and
     * onOrderChanged both write their results to this row, so it must be set before the dialog is
     * shown.
     */
    private int selectedPosition;
    private String selectedExamOrderId;

    public static void start(Context context) {
        Intent intent = new Intent(context, OrderActivity.class);
        context.startActivity(intent);
    }

    private void refresh() {
        pageNo = 1;
        viewModel.loadOrders(pageNo);
    }

    /**
     * A null or empty message is taken as a cancel that went through, and the selected row is set
     * to trade state 3. A non-empty message only appears as a toast and leaves the row unchanged.
     */
    private void handleOrderError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            orderAdapter.updateTradeState(selectedPosition, 3);
        } else {
            showShortToast(msg);
        }
    }

    /**
     * A refresh replaces the adapter data even when orders is null or empty. A later page with no
     * orders changes nothing; for example, page 2 returning null appends nothing.
     */
    private void updateList(boolean isRefresh, List<Order> orders) {
        int orderCount = orders == null ? 0 : orders.size();
        if (isRefresh) {
            orderAdapter.updateOrders(orders);
        } else if (orderCount > 0) {
            orderAdapter.appendOrders(orders);
        }
    }

    @OnClick(R.id.return_iv)
    public void click(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The adapter is created in initData, so this guard covers a destroy that happens before
        // initData has run.
        if (orderAdapter != null) {
            orderAdapter.stopCountdown();
        }
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is looked up before the switch, so every branch uses the order at the tapped
        // position.
        Order order = orderAdapter.getData().get(position);
        switch (view.getId()) {
            case R.id.cancel_order:
                this.selectedPosition = position;
                selectedExamOrderId = order.getExamOrderId();
                // The dialog is built once and reused for later cancels. Its listener is this
                // activity, so the answer arrives in onClose.
                if (confirmDialog == null) {
                    confirmDialog = new CommonDialog(this, R.string.order_cancel_confirm, this);
                    confirmDialog.setPositiveText(R.string.confirm);
                    confirmDialog.setNegativeText(R.string.cancel);
                }
                confirmDialog.show();
                break;
            case R.id.how_pay:
            case R.id.to_pay:
                EnrollPayActivity.start(this, order);
                break;
            case R.id.re_register:
                XWebActivity.start(this, CommonUtils.getExamDetailUrl(order.getExamId()));
                break;
            case R.id.check_out:
                if (CommonUtils.isLoggedIn()) {
                    // A logged-in user also needs AuthUtil.isOfficialAuthSubmitted to be true.
                    // Otherwise a toast appears and the method returns without opening the ticket
                    // screen.
                    if (!AuthUtil.isOfficialAuthSubmitted()) {
                        showShortToast("个人信息认证中，请稍后再试");
                        return;
                    }
                    TicketActivity.start(this, order.getExamId());
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.tv_residence_permit:
                // format2 puts the order's examId into the %s of the query string.
                String url = StringUtil.format2("https://exam-app.example/?#/exam-sign/submit-residence-permit?examId=%s", order.getExamId());
                XWebActivity.start(this, url);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume updates the list after returning from the payment, ticket or
        // web screens opened from a row.
        refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public int getUnitCount() {
        return R.id.content;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        mTitleText.setText("报名列表");
        viewModel = new ViewModelProvider(this).get(OrderViewModel.class);
        viewModel.getState().observe(this, integer -> handleLoadState(integer));
        viewModel.getOrderList().observe(this, data -> onOrdersLoaded(data));
        viewModel.getMessage().observe(this, s -> handleOrderError(s));
        viewModel.getOrder().observe(this, order -> onOrderChanged(order));
        SwipeRefreshLayout.OnRefreshListener refreshListener = () -> refresh();
        mRefreshLayout.setOnRefreshListener(refreshListener);
        orderAdapter = new OrderAdapter();
        // Attaches the empty-state view to the adapter before the adapter is set on the
        // RecyclerView.
        setupEmptyView(orderAdapter, mOrderlistRv);
        orderAdapter.setOnItemChildClickListener(this);
        mOrderlistRv.setAdapter(orderAdapter);
        showEmpty();
        setRetryListener(() -> refresh());
    }

    private void setupEmptyView(OrderAdapter adapter, RecyclerView rv) {
        View view = LayoutInflater.from(rv.getContext()).inflate(R.layout.layout_order_empty, rv, false);
        // From the empty state, the button opens the index screen and posts an IndexEvent for its
        // subscribers.
        view.findViewById(R.id.order_empty_btn).setOnClickListener(v -> {
            IndexActivity.start(this);
            EventBus.getDefault().post(new IndexEvent());
        });
        adapter.setEmptyView(view);
    }

    @Override
    public void onClose(Dialog dialog, boolean confirm) {
        // Only a confirmed dialog sends loadOrder for the id stored in onItemChildClick; the
        // result arrives through the order and message observers.
        if (confirm) {
            viewModel.loadOrder(selectedExamOrderId);
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    private void handleLoadState(Integer state) {
        // State 2 shows progress. Any other value dismisses it.
        if (state == 2) {
            showProgress(false);
        } else {
            dismissProgress();
        }
    }

    private void onOrdersLoaded(List<Order> data) {
        // A page-1 result shows the content layer, replaces the list and stops the swipe spinner.
        // Any other page only appends.
        if (pageNo == 1) {
            showContent();
            updateList(true, data);
            mRefreshLayout.setRefreshing(false);
        } else {
            updateList(false, data);
        }
    }

    private void onOrderChanged(Order order) {
        // A null order gets a network-error toast. Otherwise the stored row takes the returned
        // trade state, and state 5 also shows a refund notice.
        if (order == null) {
            showShortToast("网络异常");
        } else {
            orderAdapter.updateTradeState(selectedPosition, order.getTradeState());
            if (order.getTradeState() == 5) {
                showShortToast("退款将会在7个工作日内返还");
            }
        }
    }
}
