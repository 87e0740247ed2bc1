/*
 * Observer for responses whose outer layer is already parsed. The response code decides between
 * onSuccess and onFailure, and transport errors also end in onFailure with a message. Completion
 * and subscription are ignored.
 */
package com.obrozo.gradetest.util;

import com.obrozo.gradetest.base.CommonResp;

import io.reactivex.disposables.Disposable;

/**
 * 业务已经解析最外层后的BaseObserver
 */
public abstract class BaseCommonObserver<T extends CommonResp> extends BaseObserver<T> {

    @Override
    public void onNext2(T respBean) {
        // Only the code "200" counts as success; any other code sends the server message to
        // onFailure.
        if ("200".equals(respBean.getCode())) {
            onSuccess(respBean);
        } else {
            onFailure(respBean.getMessage());
        }
    }

    @Override
    public void onError2(String errorMsg) {
        onFailure(errorMsg);
    }

    @Override
    public void onComplete2() {
        // 可根据情况处理
    }

    @Override
    public void onSubscribe2(Disposable d) {
        // 可根据情况处理
    }

    protected abstract void onSuccess(T respBean);

    protected abstract void onFailure(String msg);
}
