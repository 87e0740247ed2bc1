/*
 * Recording failure kinds, each with an int code and a user message.
 */
package com.obrozo.gradetest.data;

/**
 * 录制失败类型
 */

public enum RecordFailType {

    /**
     * POWER_OFF and COMMON share the same tag text, so only getType (1 or 2) tells them apart.
     */
    POWER_OFF(1, "录制失败"),

    COMMON(2, "录制失败"),

    LARGE_IMG(3, "您的手机无法展示题目中的大型图片，请更换手机再试"),

    ;


    private final int type;

    private final String tag;

    RecordFailType(int type, String tag) {
        this.type = type;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }
}
