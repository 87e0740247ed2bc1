/*
 * A Process2 step that performs one immediate UI action on the ProcessCallback, chosen by its
 * PType, and then completes at once. No timer or wait is involved, so the flow moves on as soon as
 * start returns. A PType that has no case reports an error through the callback, naming the type,
 * and still completes with success.
 */
package com.obrozo.gradetest.module.record.process;

import com.obrozo.gradetest.module.record.PType;
import com.obrozo.gradetest.module.record.Process2;
import com.obrozo.gradetest.module.record.callback.ProcessCallback;
import com.obrozo.lib.log.Logger;

/**
 * 基本开始结束流
 *
 * 这类流程实现需要的只是设置对应的ui变化，或者结束表示等工作，他没有延时，开始后立即结束
 */
public class BaseStartEndProcess extends Process2 {

    /**
     * Must be non-null before start(), which dereferences it for logging and for the switch; only
     * getDescription falls back to a fixed label for null.
     */
    private PType pType;



    /**
     * 流程的站位
     *
     * @param pType 流程的类型
     */
    public BaseStartEndProcess(ProcessCallback callback, PType pType) {
        super(callback);
        this.pType = pType;
    }

    @Override
    public String getDescription() {
        return pType == null ? "BaseStartEndProcess None" : pType.getpName();
    }

    @Override
    public void start() {
        Logger.logInfo(pType.getpName() + " start", false);
        // With a null callback no UI action runs, but completion is still signalled below.
        if (callback != null) {
            switch (pType) {
                case SHOW_FACE_UI://  显示刷脸界面
                    callback.setFaceUiVisible(true);
                    break;
                case HIDE_FACE_UI://隐藏刷脸界面
                    callback.setFaceUiVisible(false);
                    break;
                case LOCK_EXAM_FRONT://锁定前置考试
                    callback.lockExamFront();
                    break;

                case SHOW_PREPARE_CONTENT_UI://  显示准备界面
                    callback.showPrepareContentUi();
                    break;

                case HIDE_PREPARE_CONTENT_UI://  隐藏准备界面
                    callback.hidePrepareContentUi();
                    break;

                case SIGN_RECORD://  发送一个标记给录音流程
                    callback.signRecord();
                    break;
                case SHOW_EXAM_CONTENT://  显示
                    callback.showExamContent();
                    break;
                case SHOW_ORIENTATION_DIALOG://  显示方向弹框
                    callback.showOrientationDialog();
                    break;
                case LOCK_REMAINING_TIME://  记录剩余时间
                    callback.lockRemainingTime();
                    break;
                case SHOW_ADJUST_DIALOG://  显示调整弹框
                    callback.showAdjustDialog();
                    break;
                case MARK_FACE_COMPARE_FINISH :
                    callback.markFaceCompareFinish();
                    break;

                // Reached for any PType not listed above, such as MUSIC_BASIC_RECORD, which
                // BaseStartProcess handles instead.
                default:
                    String s = pType.getpName() + "流程未实现";
                    callback.reportError(s);
                    break;

            }
        }
        // Always signals success after the switch, even after the error branch or with no
        // callback, so this step never holds the flow.
        notifyComplete(true);
    }



}
