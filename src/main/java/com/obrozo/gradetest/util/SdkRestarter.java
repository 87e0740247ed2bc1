/*
 * Restarts the media SDK in timed steps and then tells the caller. An interval timer, delivered on
 * the main thread, ticks three times, 500 ms apart. Tick 0 calls unInit, tick 1 calls init, and
 * tick 2 does nothing but completes take(3). Completion then calls onSdkRestart with the path
 * about 1.5 s after the start.
 */
package com.obrozo.gradetest.util;

import com.obrozo.gradetest.zego.MediaRecordCallback;
import com.obrozo.gradetest.zego.MyZegoHelper;
import com.obrozo.lib.log.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 停止/启动 SDK,结束后触发 onSdkRestart 回调
 */
public class SdkRestarter {
    private static final String TAG = "SdkRestarter";

    private static void notifySdkRestart(String path, MediaRecordCallback callback) {
        // A null callback is tolerated, so the restart can run without a listener.
        if(callback!=null){
            callback.onSdkRestart(path);
        }
    }

     public static void restartSdk(String path, MediaRecordCallback callback) {
        Logger.logInfo(StringUtil.format2("%s start:path=%s",TAG,path));
        // The initial delay equals the period, so the first tick comes 500 ms after the call.
        Observable.interval(500,500,TimeUnit.MILLISECONDS)
                .take(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Logger.logInfo(StringUtil.format2("%s onNext:aLong=%d",TAG,aLong));
                        if(aLong==0){
                            MyZegoHelper.unInit();
                        }else if(aLong==1){
                            MyZegoHelper.init();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo(String.format("%s COUNT TIME OCCUR ERROR %s", TAG, e.getMessage()));
                        // Errors also notify the callback, so the caller is not left waiting.
                        notifySdkRestart(path, callback);

                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo(String.format("%s onComplete", TAG));
                        notifySdkRestart(path, callback);
                    }
                });
    }
}
