/*
 * Drives an SMS verification-code flow. sendCode asks the repository to send a code and publishes
 * how long the code stays valid, and startCountdown runs a per-second timer. The countdown pushes
 * remaining seconds into countdownSeconds and sets codeSending to false while running and to true
 * once it ends or fails. cancelCountdown stops the most recent timer early.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.data.Sms;
import com.obrozo.gradetest.util.ToastUtils;
import com.obrozo.lib.util.Transformer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SmsViewModel extends AbsViewModel {
    /**
     * Validity period taken from the Sms response; only set when the response is non-null.
     */
    MutableLiveData<Integer> effectTime;
    private MutableLiveData<Boolean> codeSending;
    private MutableLiveData<Long> countdownSeconds;
    /**
     * Only the latest countdown subscription; starting another countdown overwrites it, so
     * cancelCountdown reaches just that one.
     */
    private Disposable disposable;

    public SmsViewModel() {
        effectTime = new MutableLiveData<>();
        codeSending = new MutableLiveData<>();
        countdownSeconds = new MutableLiveData<>();
    }

    public MutableLiveData<Long> getCountdownSeconds() {
        return countdownSeconds;
    }

    public MutableLiveData<Boolean> getCodeSending() {
        return codeSending;
    }

    public MutableLiveData<Integer> getEffectTime() {
        return effectTime;
    }

    /**
     * Disposing does not call onComplete, so after a cancel codeSending keeps the false set at
     * subscribe time.
     */
    public void cancelCountdown() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void sendCode(String phone, int codeType) {
        repository.sendSmsCode(phone, codeType).subscribe(new BaseProgressObserver<Sms>() {
            @Override
            protected void onSuccess(Sms smsInfo) {
                // A null response shows a fixed toast and leaves effectTime unchanged.
                if (smsInfo == null) {
                    ToastUtils.showShort("获取验证码失败");
                    return;
                }
                effectTime.setValue(smsInfo.getEffectTime());
            }

            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * For seconds = 3, interval ticks 0, 1, 2, 3 map to 3, 2, 1, 0, and the stream completes after
     * that fourth value, about 3 seconds after subscribing.
     */
    public void startCountdown(int seconds) {
        // Emits the remaining seconds once per second, from seconds down to 0
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(aLong -> seconds - aLong)
                .compose(Transformer.ioToMainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable e) {
                        // postValue is used because onSubscribe runs on whichever thread
                        // subscribes; the handle is kept both here for cancelCountdown and through
                        // addDisposable.
                        disposable = e;
                        codeSending.postValue(false);
                        addDisposable(e);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // setValue must run on the main thread, as LiveData requires.
                        countdownSeconds.setValue(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        codeSending.setValue(true);
                    }

                    @Override
                    public void onComplete() {
                        codeSending.postValue(true);
                    }
                });
    }
}
