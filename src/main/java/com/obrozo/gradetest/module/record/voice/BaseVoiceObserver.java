/*
 * Adapts an RxJava Long observer to a single onEvent hook: both a value and an error call onEvent,
 * so a failed timer is handled like a fired one, while completion does nothing.
 */
package com.obrozo.gradetest.module.record.voice;

import com.obrozo.lib.log.Logger;

import io.reactivex.Observer;

public abstract class BaseVoiceObserver implements Observer<Long> {

    @Override
    public void onNext(Long aLong) {
        Logger.logInfo("BaseVoiceObserver onNext");

        onEvent();
    }

    @Override
    public void onError(Throwable e) {
        Logger.logInfo("BaseVoiceObserver onError:" +e.getMessage());

        onEvent();
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onEvent();
}
