/*
 * A step whose start calls countLaunch on the callback, or does nothing if there is no callback.
 * It neither overrides nor calls notifyComplete.
 */
package com.obrozo.gradetest.module.record.process.record;

import com.obrozo.gradetest.module.record.Process2;
import com.obrozo.gradetest.module.record.callback.ProcessCallback;

public class LaunchCountProcess extends Process2 {
    private final String tag = LaunchCountProcess.class.getSimpleName();

    /**
     * 流程的占位
     */
    public LaunchCountProcess(ProcessCallback callback) {
        super(callback);
    }

    @Override
    public String getDescription() {
        return tag;
    }


    @Override
    public void start() {
        if (callback != null) {
            callback.countLaunch();
        }
    }


}
