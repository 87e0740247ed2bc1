package com.obrozo.gradetest.data;

import com.obrozo.gradetest.util.CommonUtils;

/**
 * Credential types offered when identifying an examinee; type is the id sent as User.idType and
 * the name follows CommonUtils.getIdTypeName.
 */
public enum IDType {
    ID(1),
    PERMIT(2),
    PASSPORT(3),
    MILITARY(4);

    private final int type;

    IDType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return CommonUtils.getIdTypeName(type);
    }

    /**
     * The picker shows the display name.
     */
    @Override
    public String toString() {
        return getName();
    }
}
