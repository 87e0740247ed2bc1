/*
 * Subject kinds, each carrying an int code: GRADE is 0 and MUSIC_BASIC is 1.
 */
package com.obrozo.gradetest.data;

public enum  SubjectType {
    GRADE(0),
    MUSIC_BASIC(1)
    ;

    private final int type;

    SubjectType(int type) {
        this.type = type;
    }

    /**
     * Returns the declared code and not ordinal(), so the codes stay the same if the constants are
     * reordered.
     */
    public int getType() {
        return type;
    }
}
