/*
 * Observer for CommonResp wrappers that unwraps them itself. A null or non-200 response becomes an
 * onFailure message, and a 200 response passes only its data to onSuccess. Errors are mapped
 * through ApiException to onFailure, and onSubscribe is left for subclasses to implement.
 */
package com.obrozo.gradetest.util;

import android.text.TextUtils;

import com.obrozo.gradetest.base.CommonResp;
import com.obrozo.gradetest.exception.ApiException;
import com.obrozo.lib.log.Logger;

import io.reactivex.Observer;

/**
 * 外层模型的基础类
 */
public abstract class BaseObserver2<T> implements Observer<CommonResp<T>> {

    @Override
    public void onError(Throwable e) {
        ApiException ex = ApiException.handleException(e);
        String errMsg = ex.getMessage();
        onFailure(errMsg);
    }

    @Override
    public void onComplete() {
        // do nothing
    }

    /**
     * The default only logs; subclasses override it to present the error.
     */
    protected void onFailure(String errMsg) {
        Logger.logInfo("onFail:" + errMsg);
    }

    @Override
    public void onNext(CommonResp<T> respBean) {
        if (null == respBean) {
            onFailure("数据异常");
            return;
        }
        if (!"200".equals(respBean.getCode())) {
            // Falls back to the code when the message is empty, so a response with code 500 and no
            // message reports "500".
            onFailure(TextUtils.isEmpty(respBean.getMessage()) ? String.valueOf(respBean.getCode()) : respBean.getMessage());
            return;
        }
        onSuccess(respBean.getData());
    }

    protected abstract void onSuccess(T data);

}
