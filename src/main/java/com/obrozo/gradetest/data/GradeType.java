package com.obrozo.gradetest.data;

/**
 * 考试类型
 * <p>
 * COMMON_GRADE: 普通类型考试
 * MUSIC_BASIC_GRADE : 音乐基本乐理考试
 * ALL:  全部
 */

public enum GradeType {
    /**
     * MonitorInfo stores these codes as ints, so renumbering changes stored values.
     */
    COMMON_GRADE(0), MUSIC_BASIC_GRADE(1), ALL(2);

    private final int type;

    GradeType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
