package com.obrozo.gradetest.data;

/**
 * Callers using ordinal() or values() depend on declaration order.
 */
public enum ExamUiStatus {

    /** 未录制 */
    RECORD_NOT_START,
    /** 已开始 */
    RECORD_START,
    /** 续录 */
    RECORD_CONTINUE,
    /** 重新录制 */
    RECORD_REDO,
    /** 此页面已结束录制 */
    RECORD_END,

    /** 未定义 */
    RECORD_UNKNOWN;
}
