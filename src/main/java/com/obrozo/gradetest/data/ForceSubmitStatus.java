/*
 * Lists the stages of forced submission, each with an int code and a Chinese tag. The stages run
 * from not needed, through waiting and dialog shown, to done.
 */
package com.obrozo.gradetest.data;

/**
 * 强制提交的状态
 */
public enum ForceSubmitStatus {
    /** 无需强制提交 */
    NONE(0, "无需强制提交"),
    /** 等待触发强制提交 */
    WAIT(1, "等待触发强制提交"),
    SHOWN(2, "强制提交弹窗已显示"),
    DONE(3, "强制提交已完成"),
    ;

    private final String tag;

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    private final int type;
    ForceSubmitStatus(int type, String tag) {
        this.type = type;
        this.tag = tag;
    }
}
