/*
 * String codes for task kinds, which PreTask compares with its taskCode. Each value matches its
 * constant name exactly.
 */
package com.obrozo.gradetest.data;

//EXAMINEE_NOTICE-考生须知GRADE_GUIDE-导考CHOOSE_SUBJECT_QUESTION-选题
public interface TaskType {

    String EXAMINEE_NOTICE = "EXAMINEE_NOTICE";
    String GRADE_GUIDE = "GRADE_GUIDE";
    String CHOOSE_SUBJECT_QUESTION = "CHOOSE_SUBJECT_QUESTION";
}
