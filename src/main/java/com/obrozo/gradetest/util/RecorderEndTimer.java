package com.obrozo.gradetest.util;

import com.obrozo.gradetest.zego.MediaRecordCallback;
import com.obrozo.lib.log.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 *发送结束命令后延迟几秒发onRecordEnd
 */
public class RecorderEndTimer {
    private final String simpleName = RecorderEndTimer.class.getSimpleName();


    public void startEndTimer(String path, MediaRecordCallback callback) {
        Logger.logInfo(StringUtil.format2("%s load:path=%s",simpleName,path));

        // The timer emits once after 10 s and then completes. The callback fires only from
        // onComplete, so after an error onRecordEnd is never called. timer runs on the computation
        // scheduler, and observeOn moves delivery to the main thread.
        // No Disposable is kept, so the delay cannot be cancelled.
        Observable.timer(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        Logger.logInfo(StringUtil.format2("%s load:onNext",simpleName));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(StringUtil.format2("%s load:onError=%s",simpleName,e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo(StringUtil.format2("%s load:onComplete",simpleName));

                        callback.onRecordEnd(path);
                    }
                });

    }

}
