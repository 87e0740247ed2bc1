/*
 * Maps each gender to an int code: MAN is 1, WOMAN is 0.
 */
package com.obrozo.gradetest.data;

public enum Gender {
    MAN(1),
    WOMAN(0);
    private int type;

    Gender(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
