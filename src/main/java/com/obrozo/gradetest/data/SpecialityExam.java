/*
 * An EnrolledSpecialty plus the subject list that goes with it. It is Serializable with a fixed
 * version id.
 */
package com.obrozo.gradetest.data;

import java.io.Serializable;
import java.util.List;

/**
 * 获取报名套餐以及试题
 */

public class SpecialityExam extends EnrolledSpecialty implements Serializable{
    /**
     * A fixed UID lets previously serialized instances still load after compatible edits. Changing
     * it makes old streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -8096255997130173939L;
    /**
     * No setter exists, so the list is set only by code that fills fields directly, and it may be
     * null.
     */
    private List<ExamSubject> subjectList;

    public List<ExamSubject> getSubjectList() {
        return subjectList;
    }
}
