/*
 * Loads the order list and single-order details from ApiRepository and publishes the results with
 * postValue. Each fetched list passes through normalizeOrders in doOnNext before the observer sees
 * it, so the posted Order objects already carry adjusted trade states.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.base.CommonResp;
import com.obrozo.gradetest.data.Order;
import com.obrozo.gradetest.data.OrderList;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class OrderViewModel extends AbsViewModel {
    private MutableLiveData<List<Order>> orderList = new MutableLiveData<>();
    MutableLiveData<String> message = new MutableLiveData<>();
    private MutableLiveData<Order> order = new MutableLiveData<>();
    private ApiRepository apiRepository;

    @ViewModelInject
    public OrderViewModel(ApiRepository apiRepository) {
        this.apiRepository = apiRepository;
    }

    public MutableLiveData<Order> getOrder() {
        return order;
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public MutableLiveData<List<Order>> getOrderList() {
        return orderList;
    }

    /**
     * Rewrites trade states in place on the response's own list. A null response, null data or an
     * empty list is left alone. Example: tradeState 2 with isImport 1 becomes 7, while tradeState
     * 2 with isImport 0 stays 2.
     */
    private void normalizeOrders(CommonResp<OrderList> resp) {
        if (resp == null || resp.getData() == null || CollectionUtils.isNullOrEmpty(resp.getData().getList())) {
            return;
        }

        // Imported orders in trade state 2 are moved to trade state 7
        for (Order order : resp.getData().getList()) {
            if (order.getTradeState() == 2 && order.getIsImport() == 1) {
                order.setTradeState(7);
            }
        }
    }

    /**
     * A null response, null data and an error all post null, so observers cannot tell a failure
     * from a missing body. A non-null empty list is posted as it is.
     */
    public void loadOrders(int state) {
        apiRepository.getOrderList(state)
                .doOnNext(commonResp -> normalizeOrders(commonResp))
                .subscribe(new Observer<CommonResp<OrderList>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(CommonResp<OrderList> commonResp) {
                        if (commonResp == null || commonResp.getData() == null) {
                            orderList.postValue(null);
                        } else {
                            orderList.postValue(commonResp.getData().getList());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        orderList.postValue(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only message is updated here. It gets an empty string when a non-null order arrives, a fixed
     * text for null data, or the failure text.
     */
    public void loadOrder(String orderNo) {
        apiRepository.getOrderDetail(orderNo).subscribe(new BaseProgressObserver<Order>() {

            @Override
            protected void onSuccess(Order data) {
                if (data == null) {
                    message.postValue("网络异常");
                    return;
                }
                message.postValue("");
            }

            @Override
            protected void onFailure(String message) {
                ToastUtils.showShort(message);
                // The qualified this is required because the message parameter shadows the field
                // of the same name.
                OrderViewModel.this.message.postValue(message);
            }
        });
    }
}
