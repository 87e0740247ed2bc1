/*
 * Runs the enrollment payment flow against the repository: loading an order, signing it with
 * payment options, paying through Alipay, closing it, and loading express order status. Results
 * reach the UI through LiveData or SingleLiveEvent fields. Event payloads are a Pair of message
 * and order, where an empty message with an order means success. loadOrderInfo and signOrder
 * report failures only as toasts, so their LiveData is set only on success.
 */
package com.obrozo.gradetest.viewmodel;

import android.text.TextUtils;
import android.util.Pair;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.obrozo.gradetest.data.Order;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.SingleLiveEvent;
import com.obrozo.gradetest.util.ToastUtils;
import com.obrozo.lib.log.Logger;

public class EnrollPayViewModel extends AbsViewModel {

    /**
     * Set only when the payment result code is "9000", with the order the caller passed in rather
     * than anything from the payment result.
     */
    private MutableLiveData<Order> paidOrderLiveData = new MutableLiveData<>();
    MutableLiveData<Order> orderInfoLiveData = new MutableLiveData<>();

    MutableLiveData<Order> signedOrderLiveData = new MutableLiveData<>();
    /**
     * Holds the closed order on success and null on failure.
     */
    MutableLiveData<Order> closedOrderLiveData = new MutableLiveData<>();

    /**
     * Exposed both as this public field and through its getter.
     */
    public SingleLiveEvent<Pair<String, Order>> orderLoadEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<Pair<String, Order>> getOrderLoadEvent() {
        return orderLoadEvent;
    }

    @ViewModelInject
    public EnrollPayViewModel(ApiRepository apiRepository) {
        super();
        this.repository = apiRepository;
    }

    public MutableLiveData<Order> getSignedOrderLiveData() {
        return signedOrderLiveData;
    }

    public MutableLiveData<Order> getClosedOrderLiveData() {
        return closedOrderLiveData;
    }

    public MutableLiveData<Order> getPaidOrderLiveData() {
        return paidOrderLiveData;
    }


    /**
     * Receives the outcome of loadDataStatus in the same message-and-order form as orderLoadEvent.
     */
    SingleLiveEvent<Pair<String, Order>> dataLoadEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<Pair<String, Order>> getDataLoadEvent() {
        return dataLoadEvent;
    }


    /**
     * 支付宝支付
     *
     * @param order order
     * @param task  task
     */
    public void payByAlipay(Order order, PayTask task, String orderInfo) {

        // Code "6001" shows a cancel toast, and any other code shows a failure toast plus a log
        // line; an error in the stream is only logged, with no toast and no LiveData update.
        repository.payOrder(task, orderInfo)
                .subscribe(resultCode -> {

                    if (TextUtils.equals(resultCode, "9000")) {
                        paidOrderLiveData.setValue(order);

                    } else if (TextUtils.equals(resultCode, "6001")) {
                        ToastUtils.showShort("支付取消");
                    } else {
                        ToastUtils.showShort("支付失败");
                        Logger.logError("alipay resultCode--->" + resultCode, false);
                    }
                }, throwable -> Logger.logError("alipay fail--->" + throwable.getMessage(), false));

    }

    public void loadOrderWithEvent(String orderId) {

        repository.getOrder(orderId).subscribe(new BaseProgressObserver<Order>() {
            @Override
            protected void onFailure(String errorMsg) {
                orderLoadEvent.setValue(Pair.create(errorMsg, null));
            }

            @Override
            protected void onSuccess(Order order) {

                // A null order is reported as an error message with no order, so receivers can
                // decide on the message alone.
                if (null == order) {
                    orderLoadEvent.setValue(Pair.create("订单数据异常", null));
                    return;
                }

                orderLoadEvent.setValue(Pair.create("", order));
            }
        });
    }

    public MutableLiveData<Order> getOrderInfoLiveData() {
        return orderInfoLiveData;
    }

    public void loadOrderInfo(String orderId) {
        repository.getOrder(orderId).subscribe(new BaseProgressObserver<Order>() {
            @Override
            protected void onFailure(String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }

            @Override
            protected void onSuccess(Order order) {
                // Failures and a null order only show a toast and leave orderInfoLiveData
                // untouched.
                if (null == order) {
                    ToastUtils.showShort("订单数据异常");
                    return;
                }

                orderInfoLiveData.setValue(order);
            }
        });
    }

    /**
     * 签单
     *
     * @param order order
     */
    public void signOrder(Order order, int payPlatform, int needExpFee) {

        JsonObject params = new JsonObject();
        params.addProperty("orderId", order.getExamOrderId());
        params.addProperty("payType", payPlatform);
        // Trade type is always sent as 0; payPlatform and needExpFee pass through unchanged.
        params.addProperty("tradeType", 0);
        params.addProperty("needExpressFee", needExpFee);

        repository.createOrder(params).subscribe(new BaseProgressObserver<Order>() {
            @Override
            protected void onFailure(String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }

            @Override
            protected void onSuccess(Order orderBean) {
                if (null == orderBean) {
                    ToastUtils.showShort("签单失败");
                    return;
                }
                signedOrderLiveData.setValue(orderBean);
            }
        });
    }

    /**
     * 取消支付
     */
    public void cancelOrder(Order order, boolean isPrepay) {

        BaseProgressObserver<Object> orderObserver = new BaseProgressObserver<Object>() {
            @Override
            protected void onSuccess(Object o) {
                // The success value is cast to String but never read; observers get the order that
                // was passed to cancelOrder.
                updateOrderOnSuccess((String) o);
            }

            protected void updateOrderOnSuccess(String data) {
                closedOrderLiveData.setValue(order);
            }

            @Override
            protected void onFailure(String errorMsg) {
                closedOrderLiveData.setValue(null);
            }
        };

        // isPrepay chooses which repository call is made; both share one observer, so the outcome
        // reaches closedOrderLiveData the same way.
        if (isPrepay) {
            repository.getExamNotice(order.getExamOrderId()).subscribe(orderObserver);
        } else {
            repository.fetchText(order.getExamOrderId()).subscribe(orderObserver);
        }

    }

    public void loadDataStatus(String order, int signType) {
        repository.getExpressOrder(order,signType)
                .subscribe(new BaseProgressObserver<Order>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        // Unlike the other loads here, the base observer's own failure handling
                        // runs before the error event is posted.
                        super.onFailure(errorMsg);
                        dataLoadEvent.setValue(Pair.create(errorMsg, null));
                    }

                    @Override
                    protected void onSuccess(Order order) {

                        if (null == order) {
                            dataLoadEvent.setValue(Pair.create("数据异常", null));
                            return;
                        }

                        dataLoadEvent.setValue(Pair.create("", order));
                    }
                });
    }


}
