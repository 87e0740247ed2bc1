/*
 * Describes one subject group with its id, display name and sort position. toString returns the
 * name, so the object shows as its name wherever it is turned into text.
 */
package com.obrozo.gradetest.data;

public class GradeSubjectGroup {
    private int groupSort; //分组在科目组中的顺序
    private String subjectGroupId;   //科目组ID
    private String subjectGroupName;

    public int getGroupSort() {
        return groupSort;
    }

    public String getSubjectGroupId() {
        return subjectGroupId;
    }

    public String getSubjectGroupName() {
        return subjectGroupName;
    }

    public void setGroupSort(int groupSort) {
        this.groupSort = groupSort;
    }

    public void setSubjectGroupId(String subjectGroupId) {
        this.subjectGroupId = subjectGroupId;
    }

    public void setSubjectGroupName(String subjectGroupName) {
        this.subjectGroupName = subjectGroupName;
    }

    @Override
    public String toString() {
        // Returns null when no name was set, because this class applies no default.
        return getSubjectGroupName();
    }
}
