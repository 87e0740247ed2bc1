/*
 * UI hooks used by the face-compare steps: the comparison screen's visibility, its timeout and
 * result, and showing or updating the retry and failure dialogs.
 */
package com.obrozo.gradetest.module.record.callback;

public interface FaceCompareCallback {

    /** 人脸对比界面的显示 */
    void setFaceUiVisible(boolean b);
    /** 设置人脸对比超时 */
    void setFaceCompareTimeout(long delay);
    /** 设置人脸对比结果 */
    void setFaceCompareResult(boolean res);
    /** 更新重试Ui */
    void setRetryDialogResult(boolean res);
    /** 显示重试弹框 */
    void showRetryDialog();
    /** 显示失败弹框 */
    void showFailDialog();
    /** 隐藏失败弹框 */
    void hideFailDialog();




}
