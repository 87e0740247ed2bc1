package com.obrozo.gradetest.module.record;

/**
 * Type of a placeholder process step; the pName is used in the process logs.
 */
public enum PType {
    SHOW_FACE_UI("显示刷脸界面"),
    HIDE_FACE_UI("隐藏刷脸界面"),
    LOCK_EXAM_FRONT("锁定前置考试"),
    SHOW_PREPARE_CONTENT_UI("显示准备界面"),
    HIDE_PREPARE_CONTENT_UI("隐藏准备界面"),
    SIGN_RECORD("标记录制"),
    SHOW_EXAM_CONTENT("显示考试内容"),
    SHOW_ORIENTATION_DIALOG("显示方向弹框"),
    LOCK_REMAINING_TIME("记录剩余时间"),
    SHOW_ADJUST_DIALOG("显示调整弹框"),
    MARK_FACE_COMPARE_FINISH("标记刷脸完成"),
    MUSIC_BASIC_RECORD("乐理录制"),
    HAND_UP("举手交卷");

    private final String pName;

    PType(String pName) {
        this.pName = pName;
    }

    public String getpName() {
        return pName;
    }
}
