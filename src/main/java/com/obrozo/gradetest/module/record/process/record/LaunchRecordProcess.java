/*
 * A step whose start calls launchRecord on the callback, or does nothing when there is no
 * callback. Completion is not signalled anywhere in this class.
 */
package com.obrozo.gradetest.module.record.process.record;

import com.obrozo.gradetest.module.record.Process2;
import com.obrozo.gradetest.module.record.callback.ProcessCallback;

public class LaunchRecordProcess extends Process2 {
    private final String tag = LaunchRecordProcess.class.getSimpleName();

    /**
     * 流程的占位
     */
    public LaunchRecordProcess(ProcessCallback callback) {
        super(callback);
    }

    @Override
    public String getDescription() {
        return tag;
    }


    @Override
    public void start() {
        if (callback != null) {
            callback.launchRecord();
        }
    }


}
