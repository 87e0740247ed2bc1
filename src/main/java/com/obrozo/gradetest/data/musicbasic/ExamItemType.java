/*
 * Two exam item kinds, each carrying a fixed int code read through getType.
 */
package com.obrozo.gradetest.data.musicbasic;

/**
 * function: 考试item类型
 */
public enum ExamItemType {
    ONLINE_EXAM(0),//网络考试
    EXAM_RECORD(1);//考试记录

    private final int type;

    ExamItemType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
