/*
 * Folds Observer events into one onResult(errorMessage, data) call. Each item becomes (null,
 * item), and an error becomes (the ApiException message, null). Completion does nothing, so an
 * empty stream never reaches onResult.
 */
package com.obrozo.gradetest.util;

import androidx.annotation.NonNull;

import com.obrozo.gradetest.exception.ApiException;
import com.obrozo.lib.log.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SimpleObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull T t) {
        onResult(null,t);
    }

    @Override
    public void onError(Throwable e) {
        //说明数据获取失败
        Logger.logError(e.getMessage(), false);
        String errorMessage = ApiException.handleException(e).getMessage();
        onResult(errorMessage,null);
    }

    @Override
    public void onComplete() {

    }

    // 子类需重写
    public void onResult(String errorMessage,T data) {
        // throw null raises NullPointerException, so a subclass must override this.
        throw null;
    }
}
