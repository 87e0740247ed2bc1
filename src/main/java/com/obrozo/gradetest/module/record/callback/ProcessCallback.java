package com.obrozo.gradetest.module.record.callback;

/** 流程控制 Ui回调  */
public interface ProcessCallback extends FaceCompareCallback , RecordCallback {


    /**
     * 设置测评进行的时间
     */
    void setTimedResult(long examStartDelay,long duration,boolean b);
    /** 设置等待时间,即延时 */
    void setDelayedResult(long moment, boolean res);
    /** 提示一段话，消息 */
    void setMessageResult(String message,boolean res);
    //TODO 这里用不用+res参数
    /**
     * 回调错误
     *
     * @param s 错误描述
     */
    void reportError(String s);

    /** 显示对应的题目内容 */
    void showExamContent();
    /** 做题手举起来 */
    void handUp();

    /** 下一题 */
    void next();
    /** 显示等待作答界面 */
    void showPrepareContentUi();
    /**  隐藏等待作答界面 */
    void hidePrepareContentUi();
    /**
     * 弹出设备方向弹框
     */
    void showOrientationDialog();





}
