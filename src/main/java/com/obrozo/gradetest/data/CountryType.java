/*
 * Three fixed country categories, each with a code, a sub-code and a display name that toString
 * returns.
 */
package com.obrozo.gradetest.data;

public enum CountryType {

    INTERNATIONAL("000000", "00", "国际"),
    CHINA("000001", "", "中国大陆"),
    SPECIAL("999999", "", "港澳台侨");

    private final String code;
    private final String name;
    private final String subCode;

    /**
     * The parameters run code, subCode, name, which differs from the field order; only
     * INTERNATIONAL has a non-empty sub-code.
     */
    CountryType(String code, String subCode, String name) {
        this.code = code;
        this.subCode = subCode;
        this.name = name;
    }

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public String getSubCode() {
        return this.subCode;
    }

    public String toString() {
        return this.getName();
    }

}
