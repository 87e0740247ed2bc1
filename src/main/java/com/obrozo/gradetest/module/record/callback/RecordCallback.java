/*
 * Recording-stage UI callbacks that the process steps invoke; ProcessCallback extends this
 * interface together with FaceCompareCallback.
 */
package com.obrozo.gradetest.module.record.callback;

public interface RecordCallback {
    /** 锁定前置考试 */
    void lockExamFront();
    /** 开始录音了 */
    void startMusicRecord();
    /** 记录剩余时间 */
    void lockRemainingTime();
    /** 启动录音 */
    void launchRecord();

    /**
     * Invoked from LaunchCountProcess.start when that step runs.
     */
    void countLaunch();

    /** 给录音流程打标记 */
    void signRecord();

    /** 展示调整弹框 */
    void showAdjustDialog();

    /** 标记为刷脸完成可答题 */
    void markFaceCompareFinish();
}
