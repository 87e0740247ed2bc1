/*
 * Schedules per-id delayed completions and lets callers cancel them. Each id maps to at most one
 * pending timer in a map locked on itself, because timer threads remove entries while callers add
 * and cancel them.
 */
package com.obrozo.gradetest.module.record;

import com.obrozo.gradetest.zego.MediaRecordCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Delayed completions for process steps: after the given number of seconds the callback gets
 * onRecordAsyncComplete(id, true), unless the action was stopped first.
 */
public class AsyncUtil {

    private final Map<Long, Disposable> actions = new HashMap<>();

    public void startDelay(long id, long seconds, MediaRecordCallback callback) {
        // Cancels any timer already pending for this id, so restarting a step yields one
        // completion rather than two.
        stopAction(id);
        Disposable disposable = Observable.timer(seconds, TimeUnit.SECONDS)
                .subscribe(aLong -> {
                    // Observable.timer fires on RxJava's default computation scheduler, off the
                    // main thread. The entry is dropped before the callback, so the id no longer
                    // counts as pending.
                    synchronized (actions) {
                        actions.remove(id);
                    }
                    callback.onRecordAsyncComplete(id, true);
                });
        synchronized (actions) {
            actions.put(id, disposable);
        }
    }

    public void stopAction(long id) {
        Disposable disposable;
        synchronized (actions) {
            disposable = actions.remove(id);
        }
        // Null when no timer was pending for the id or it has already fired. A disposed timer
        // never calls back.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void disposeAll() {
        synchronized (actions) {
            for (Disposable disposable : actions.values()) {
                disposable.dispose();
            }
            actions.clear();
        }
    }
}
