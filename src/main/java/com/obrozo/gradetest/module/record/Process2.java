package com.obrozo.gradetest.module.record;

import com.obrozo.gradetest.module.record.callback.ProcessCallback;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One step of a recording page's process queue. Each step has its own id, so a late async result
 * can be matched to the step that asked for it; completing a step asks the callback for the next
 * one.
 */
public abstract class Process2 {

    private static final AtomicLong ID_SEQ = new AtomicLong();

    protected ProcessCallback callback;

    private final long processId = ID_SEQ.incrementAndGet();

    public Process2(ProcessCallback callback) {
        this.callback = callback;
    }

    public long getProcessId() {
        return processId;
    }

    /** 开始执行 */
    public abstract void start();

    /** 流程描述，用于日志 */
    public abstract String getDescription();

    /**
     * The step is done, successfully or not; either way the queue moves on.
     */
    public void notifyComplete(boolean success) {
        if (callback != null) {
            callback.next();
        }
    }
}
