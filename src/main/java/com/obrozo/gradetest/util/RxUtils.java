/*
 * Runs a callback once after a delay, with the timer composed through Transformer.ioToMainThread.
 * It returns the Disposable so the caller can cancel the callback before it fires.
 */
package com.obrozo.gradetest.util;

import com.obrozo.lib.util.Transformer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RxUtils {
    public static Disposable scheduleDelay(long delay, TimeUnit timeUnit, DelayDisposableConsumer delayDisposableConsumer) {
        return Observable.timer(delay, timeUnit)
                .compose(Transformer.ioToMainThread())
                .subscribe(aLong -> {
                    // A null consumer turns the call into a plain timer. accept always receives
                    // 0L, the single value Observable.timer emits.
                    if (delayDisposableConsumer != null) {
                        delayDisposableConsumer.accept(aLong);
                    }
                });
    }

    public static Disposable scheduleDelaySeconds(long seconds, DelayDisposableConsumer delayDisposableConsumer) {
        return scheduleDelay(seconds, TimeUnit.SECONDS, delayDisposableConsumer);
    }

    public interface DelayDisposableConsumer {
        void accept(Object aLong);
    }

}
