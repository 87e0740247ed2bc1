/*
 * Binds orders to list rows, choosing one of the layouts registered in the constructor by each
 * order's item type, and runs a one-second RxJava countdown for orders that are waiting on a
 * deadline. appendOrders and updateOrders load data and then call startCountdown, which starts the
 * timer only if some order has trade state 0. Each tick, tickCountdown changes the remaining time
 * and state directly on the orders in mData, then sends a payload notification. convertPayloads
 * uses it to redraw only the remaining-time text, while convert does a full row bind. The timer
 * lives in countdownDisposable. It is released by stopCountdown, or by a tick that finds no order
 * still counting down.
 */
package com.obrozo.gradetest.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrozo.gradetest.App;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.Order;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.util.TimeUtil;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.Transformer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 跟订单(Order)有关
 */
public class OrderAdapter extends BaseMultiItemQuickAdapter<Order, BaseViewHolder> {
    /**
     * Holds the running interval subscription. A null or disposed value means no timer is running.
     */
    private Disposable countdownDisposable;// 支付倒计时
    /**
     * Built once in the constructor and reused for every row image, with the same placeholder
     * shown while loading and on error.
     */
    private RequestOptions requestOptions;

    public OrderAdapter() {
        // Starts with no data. Rows arrive later through appendOrders or updateOrders.
        super(null);

        // Each item type key is tied to exactly one row layout. An order whose getItemType returns
        // an unregistered key has no layout here.
        addItemType(1, R.layout.layout_order_not_pay);
        addItemType(3, R.layout.layout_order_cancelled);
        addItemType(4, R.layout.layout_order_refunding);
        addItemType(2, R.layout.layout_order_paid);
        addItemType(5, R.layout.layout_order_refunded);
        addItemType(0, R.layout.layout_order_pre_pay);
        addItemType(6, R.layout.layout_order_refund_fail);
        addItemType(7, R.layout.layout_order_offline_paid);
        addItemType(9, R.layout.layout_order_audit_fail);
        addItemType(10, R.layout.layout_order_audit_success);
        addItemType(8, R.layout.layout_order_pre_audit);

        requestOptions = new RequestOptions()
                .placeholder(R.mipmap.ic_order_placeholder)
                .error(R.mipmap.ic_order_placeholder)
                .priority(Priority.NORMAL);
    }

    /**
     * Restarts the countdown after adding rows, so newly added unpaid orders are ticked as well.
     */
    public void appendOrders(List<Order> data) {
        addData(data);
        startCountdown();
    }

    /**
     * The list is replaced only when isDataChanged reports a difference. Otherwise the remaining
     * times already being counted down in mData are kept, and the new list's values are ignored.
     */
    public void updateOrders(List<Order> data) {
        if (isDataChanged(data)) {
            setNewData(data);
            startCountdown();
        }
    }

    /**
     * Compares list size first, then trade state and residence audit status position by position.
     * A change to any other field, such as remaining time, fee or names, counts as unchanged.
     */
    public boolean isDataChanged(List<Order> newData) {
        // A null or empty list counts as size 0. So null against an empty adapter gives 0 == 0,
        // the loop is skipped, and the result is false.
        int newSize = CollectionUtils.isNullOrEmpty(newData) ? 0 : newData.size();
        int oldSize = getData().size();

        if (newSize != oldSize) {
            return true;
        }

        for (int j = 0; j < newSize; j++) {
            if (newData.get(j).getTradeState() != mData.get(j).getTradeState() ||
                    newData.get(j).getResidenceAuditStatus() != mData.get(j).getResidenceAuditStatus()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Only trade state 0 starts the timer. An order counting down only through residence audit
        // status 3 is ticked while a timer runs, but it never starts one by itself.
        boolean needCountdown = false;
        for (Order order : mData) {
            if (order.getTradeState() == 0) {
                needCountdown = true;
                break;
            }
        }

        if (needCountdown) {
            if (countdownDisposable == null || countdownDisposable.isDisposed()) {
                // The first emission comes one second after subscribing, then one follows every
                // second. The work happens in doOnNext, the onNext consumer is empty, and errors
                // are only logged.
                countdownDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                        .compose(Transformer.ioToMainThread())
                        .doOnNext(aLong -> tickCountdown())
                        .subscribe(aLong -> {
                        }, throwable -> Logger.logError("orderAdapter-->" + throwable.getMessage()));
            } else {
                // A live timer is disposed before its replacement is made, so at most one interval
                // drives tickCountdown and ticks are never doubled.
                countdownDisposable.dispose();

                countdownDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                        .compose(Transformer.ioToMainThread())
                        .doOnNext(aLong -> tickCountdown())
                        .subscribe(aLong -> {
                        }, throwable -> Logger.logError("orderAdapter-->" + throwable.getMessage()));
            }
        }
    }

    /**
     * 更新计数
     */
    private void tickCountdown() {
        // Each tick subtracts one from remainPayTime for every order with trade state 0 or audit
        // status 3. Example: with remainPayTime 2, the first tick leaves 1 and the order keeps
        // counting; the second tick leaves 0 and the order switches to state 3.
        int size = mData.size();
        boolean hasListCountdown = false;

        for (int i = 0; i < size; i++) {
            if (mData.get(i).getTradeState() == 0 || mData.get(i).getResidenceAuditStatus() == 3) {
                long t = mData.get(i).getRemainPayTime() - 1;
                mData.get(i).setRemainPayTime(t);

                // At zero or below, audit status 3 is reset to 0 and trade state becomes 3, so the
                // order stops being counted on later ticks.
                if (t <= 0) {
                    if (mData.get(i).getResidenceAuditStatus() == 3) {
                        mData.get(i).setResidenceAuditStatus(0);
                    }
                    // 支付超时
                    mData.get(i).setTradeState(3);
                } else {
                    // A single order still above zero is enough to keep the timer alive.
                    hasListCountdown = true;
                }

                // Payload mode
                notifyItemChanged(i, i);
            }
        }

        // 所有item都不需要计时了
        if (!hasListCountdown) {
            // Also runs when no order matched at all. The field is set to null so the next
            // startCountdown builds a fresh interval.
            if (countdownDisposable != null) {
                countdownDisposable.dispose();
                countdownDisposable = null;
            }
        }
    }

    /**
     * Sets the state directly and rebinds the row without a payload, so convert redraws it in
     * full. pos must be a valid index into mData.
     */
    public void updateTradeState(int pos, int tradeState) {
        mData.get(pos).setTradeState(tradeState);
        notifyItemChanged(pos);
    }

    /**
     * Does nothing if no timer exists. After it runs, the countdown restarts only through
     * appendOrders or updateOrders.
     */
    public void stopCountdown() {
        if (countdownDisposable != null) {
            if (!countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }

            countdownDisposable = null;
        }
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, Order item, @NonNull List<Object> payloads) {
        // Non-empty payloads come from tickCountdown. Only types 0 and 9 redraw their
        // remaining-time text; any other type given a payload is left unchanged.
        if (!CollectionUtils.isNullOrEmpty(payloads)) {
            if (item.getItemType() == 0) {
                // Type 0 shows minutes and seconds, while type 9 below shows hours, minutes and
                // seconds.
                String txt = String.format(CommonUtils.getStringRes(R.string.order_pay_remain), TimeUtil.formatMinutesSeconds(item.getRemainPayTime()));
                helper.setText(R.id.tv_remain_pay_time, txt);
            } else if (item.getItemType() == 9) {
                String txt = StringUtil.format2(mContext.getResources().getString(R.string.order_audit_fail_remain, TimeUtil.formatHoursMinutesSeconds(item.getRemainPayTime())));
                helper.setText(R.id.pay_time, txt);
            }
        } else {
            super.convertPayloads(helper, item, payloads);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        // Every layout shares the date, the specialty-grade title and the price with two decimals,
        // for example 1280.5 shown as "¥1280.50".
        helper.setText(R.id.order_date, String.format("订单日期: %s", item.getSignTime()))
                .setText(R.id.special_and_grade, String.format("%s-%s", item.getSpecialtyName(), item.getGradeName()))
                .setText(R.id.price, String.format("¥%.2f", item.getTradeFee()));

        // picture
        Glide.with(App.instance).load(item.getSpecialtyImageUrl()).apply(requestOptions).into((ImageView) helper.getView(R.id.img));

        // Type 7 hides the price. Every other type turns it back on, because a recycled view may
        // have hidden it.
        if (item.getItemType() == 7) {
            helper.setVisible(R.id.price, false);
        } else {
            helper.setVisible(R.id.price, true);
        }

        // Types 2 and 7 get check-out and re-register buttons. Types 0, 10 and 9 get their own
        // clicks and time text. Any other registered type binds nothing beyond the shared fields.
        if (item.getItemType() != 2 && item.getItemType() != 7) {
            if (item.getItemType() == 0) {
                String txt = String.format(CommonUtils.getStringRes(R.string.order_pay_remain), TimeUtil.formatMinutesSeconds(item.getRemainPayTime()));
                helper.addOnClickListener(R.id.cancel_order).addOnClickListener(R.id.to_pay)
                        .setText(R.id.tv_remain_pay_time, txt);
            } else if (item.getItemType() == 10) {
                helper.addOnClickListener(R.id.cancel_order)
                        .addOnClickListener(R.id.how_pay)
                        .setText(R.id.pay_time, buildEnrollDeadlineText(item));
            } else if (item.getItemType() == 9) {
                String time = StringUtil.format2(mContext.getResources().getString(R.string.order_audit_fail_remain, TimeUtil.formatHoursMinutesSeconds(item.getRemainPayTime())));
                helper.addOnClickListener(R.id.tv_residence_permit)
                        .setText(R.id.pay_time, time);
            }
        } else {
            View registerTv = helper.getView(R.id.re_register);
            boolean couldReRegister = item.admissionOpen();
            // The re-register button is only made invisible, so its space in the layout is kept
            // when admission is closed.
            registerTv.setVisibility(couldReRegister ? View.VISIBLE : View.INVISIBLE);
            helper.addOnClickListener(R.id.check_out)
                    .addOnClickListener(R.id.re_register);
        }
    }

    /**
     * Builds the payment deadline sentence and colours the end-time text red. The span starts
     * where the end time is found in the sentence, or at index 1 if it is not found.
     */
    public SpannableString buildEnrollDeadlineText(Order item) {
        String str = StringUtil.format2("* 请在 %s 前完成支付，超时将会自动关闭", item.getEnrollEndTime());
        SpannableString ss = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_warn));

        int start = str.indexOf(item.getEnrollEndTime());
        if (start < 0) {
            start = 1;
        }

        ss.setSpan(span, start, start + item.getEnrollEndTime().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }
}
