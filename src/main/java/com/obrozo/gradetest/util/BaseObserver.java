/*
 * Adapts the RxJava Observer callbacks to the ISubscriber methods ending in 2, forwarding each
 * event to its counterpart, so subclasses handle responses through those methods.
 */
package com.obrozo.gradetest.util;

import android.util.Log;

import com.obrozo.gradetest.base.CommonResp;
import com.obrozo.gradetest.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

abstract class BaseObserver<T extends CommonResp> implements Observer<T>, ISubscriber<T> {

    @Override
    public void onNext(T respBean) {
        onNext2(respBean);
    }

    public void dispatchError(String message) {
        Log.d(BaseObserver.class.getSimpleName(), message);
        onError2(message);
    }

    @Override
    public void onComplete() {
        onComplete2();
    }

    @Override
    public void onError(Throwable e) {
        // ApiException.handleException turns the throwable into a message, then dispatchError logs
        // it and passes it to onError2.
        ApiException ex = ApiException.handleException(e);
        String errMsg = ex.getMessage();
        dispatchError(errMsg);
    }

    @Override
    public void onSubscribe(Disposable d) {
        onSubscribe2(d);
    }
}
