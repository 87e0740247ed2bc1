/*
 * A wait step that brackets the inherited timed wait with setDelayedResult: true right after the
 * parent's start notice, and false just before the parent's completion notice.
 */
package com.obrozo.gradetest.module.record.process.wait;

import com.obrozo.gradetest.module.record.callback.ProcessCallback;

public class PrepareWaitProcess extends WaitProcess {

    public PrepareWaitProcess(ProcessCallback callback, long waitMillis) {
        super(callback, waitMillis);
    }

    @Override
    public void notifyComplete(boolean next) {
        if (callback != null){
            // Sent before calling super, so the delayed flag is cleared ahead of the timed
            // result's false.
            callback.setDelayedResult(getProcessId(), false);
        }

        super.notifyComplete(next);
    }

    @Override
    public void start() {
        super.start();

        if (callback != null){
            callback.setDelayedResult(getProcessId(), true);
        }
    }
}
