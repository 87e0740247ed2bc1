/*
 * Pairs one ExamSubjectQuestion with the exam-subject and subject ids it belongs to, plus a
 * subjectType int.
 */
package com.obrozo.gradetest.data;

public class RandomExamSubjectQuestion {

    /**
     * May be null; no default object is created.
     */
    private ExamSubjectQuestion examQuestion;
    private String examSubjectId;
    private String subjectId;
    private int subjectType;

    public ExamSubjectQuestion getExamQuestion() {
        return examQuestion;
    }

    public String getExamSubjectId() {
        return examSubjectId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public void setExamQuestion(ExamSubjectQuestion examQuestion) {
        this.examQuestion = examQuestion;
    }

    public void setExamSubjectId(String examSubjectId) {
        this.examSubjectId = examSubjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }
}
