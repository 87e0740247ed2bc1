/*
 * Runs a callback once on the main thread after a delay, tagged with an order number and an event
 * tag that appear in the log lines. The timer is fire-and-forget: its Disposable is not kept, so a
 * scheduled callback cannot be cancelled.
 */
package com.obrozo.gradetest.util;

import android.text.TextUtils;

import com.obrozo.lib.log.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 公共异步处理类
 */
public class CommonAsyncUtil {

    /**
     * 设置定时回调
     * @param delayTime 延时时间，单位毫秒
     * @param orderNo 订单号
     * @param eventTag 事件标记
     */
    public static void scheduleCallback(long delayTime, String orderNo, String eventTag, BusCallback callback) {
        // Invalid arguments return silently and the callback never runs, so a caller cannot tell a
        // skipped schedule from a pending one.
        if (delayTime <= 0 || TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(eventTag)) {
            return;
        }
        // Observable.timer emits on RxJava's computation scheduler, and observeOn moves
        // delivery to the main thread, so the callback runs on the main thread.
        Observable.timer(delayTime, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo(StringUtil.format2("%s CommonAsyncUtil: onSubscribe eventTag=%s", orderNo, eventTag), false);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Logger.logInfo(StringUtil.format2("%s CommonAsyncUtil: onNext", orderNo), false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(StringUtil.format2("%s CommonAsyncUtil: onError -> %s", orderNo, e.getMessage()), false);
                        // The timer emits one value and then completes, so exactly one of
                        // onComplete or onError runs and the callback fires once per call.
                        notifyCallback();
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo(StringUtil.format2("%s CommonAsyncUtil: onComplete", orderNo), false);
                        notifyCallback();
                    }

                    /**
                     * 回调给UI层
                     */
                    private void notifyCallback() {
                        // callback is used without a null check and must be non-null.
                        callback.onEvent(eventTag);
                    }
                });
    }

    public interface BusCallback {
        /**
         * 事件
         * @param eventTag 事件tag
         */
        void onEvent(String eventTag);
    }
}
