/*
 * Callbacks for a subscription's start, each item, an error given as text, and completion.
 */
package com.obrozo.gradetest.util;

import io.reactivex.disposables.Disposable;

public interface ISubscriber<T> {
    void onSubscribe2(Disposable d);
    void onNext2(T t);
    void onError2(String error);
    void onComplete2();
}
