/*
 * A process step that reports a timed wait through the callback: start sends setTimedResult with
 * the process id, waitMillis and true, and notifyComplete sends the same with false. This class
 * starts no timer itself; the callback receives waitMillis to act on, and a null callback turns
 * both calls into no-ops.
 */
package com.obrozo.gradetest.module.record.process.wait;

import com.obrozo.gradetest.module.record.Process2;
import com.obrozo.gradetest.module.record.callback.ProcessCallback;

/**
 * 等待一段时间的流程，开始和结束都通过回调通知
 */
public class WaitProcess extends Process2 {
    private final String tag = WaitProcess.class.getSimpleName();
    private long waitMillis;

    public WaitProcess(ProcessCallback callback, long waitMillis) {
        super(callback);
        this.waitMillis = waitMillis;
    }

    @Override
    public void notifyComplete(boolean next) {
        if (callback != null){
            callback.setTimedResult(getProcessId(), waitMillis, false);
        }
    }

    @Override
    public void start() {

        if (callback != null){
            callback.setTimedResult(getProcessId(), waitMillis, true);
        }
    }

    @Override
    public String getDescription() {
        return tag;
    }


}
