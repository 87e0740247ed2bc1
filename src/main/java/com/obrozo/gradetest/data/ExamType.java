/*
 * Maps each exam kind to its integer code and Chinese label, with lookups from a raw int code.
 */
package com.obrozo.gradetest.data;

import java.util.Arrays;
import java.util.List;

/**
 *  考试类型：
 *
 *  A. 正式考试， examType=0
 * <p>
 *  B. 模拟考试，examType=1
 */
public enum ExamType {
    /**
     * 正式考试
     */
    FORMAL(0, "正式考试"),
    /**
     * 模拟考试
     */
    MOCK(1, "模拟考试"),
    ;
    private final int type;
    private final String desc;

    ExamType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Linear scan over the constants; returns null for any code other than 0 or 1.
     */
    public static ExamType get(int type){
        ExamType[] types = ExamType.values();
        for (ExamType tp : types) {
            if (tp.getType() == type) {
                return tp;
            }
        }
        return null;
    }

    /**
     * Throws NullPointerException for an unknown code because get returns null.
     */
    public static String getDesc(int type) {
        return get(type).getDesc();
    }
    /**
     * isFormal and isMock compare the raw code against one constant without a lookup, so unknown
     * codes simply yield false.
     */
    public static boolean isFormal(int type) {
        return FORMAL.is(type);
    }
    public static boolean isMock(int type) {
        return MOCK.is(type);
    }

    private static List<Integer> toList(Integer... integers) {
        return Arrays.asList(integers);
    }

    public int getType() {
        return type;
    }

    public boolean is(int type) {
        return getType() == type;
    }

    public String getDesc() {
        return desc;
    }
}
