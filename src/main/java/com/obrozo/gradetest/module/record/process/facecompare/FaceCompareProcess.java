/*
 * The face-compare step. start hands the callback a timeout, and notifyComplete passes the success
 * flag to setFaceCompareResult before the base class handles completion. Nothing happens in start
 * when there is no callback.
 */
package com.obrozo.gradetest.module.record.process.facecompare;

import com.obrozo.gradetest.module.record.Process2;
import com.obrozo.gradetest.module.record.callback.ProcessCallback;

public class FaceCompareProcess extends Process2 {

    private final String tag = FaceCompareProcess.class.getSimpleName();

    /**
     * 流程的占位
     */
    public FaceCompareProcess(ProcessCallback callback) {
        super(callback);
    }

    @Override
    public void notifyComplete(boolean success) {
        // The result reaches the UI before super.notifyComplete runs, so the UI has the outcome
        // before the base class acts on completion.
        if (callback != null) {
            callback.setFaceCompareResult(success);
        }
        super.notifyComplete(success);
    }

    @Override
    public void start() {
        //设置刷脸超时时间
        if (callback != null) {
            // The timeout argument is taken from this step's getProcessId().
            callback.setFaceCompareTimeout(getProcessId());
        }
    }

    @Override
    public String getDescription() {
        return tag;
    }

}
