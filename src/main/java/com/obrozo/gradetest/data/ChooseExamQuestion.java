/*
 * Holds an exam's questions grouped by subject. At the top are an exam id and a subject group id,
 * followed by one SubjectQuesiton per subject, each carrying its own ids, a subject type code and
 * a list of Question. All fields are plain properties with no validation.
 */
package com.obrozo.gradetest.data;

import java.util.List;

public class ChooseExamQuestion {

    private String examId;
    private String subjectGroupId;
    /**
     * Null until set; the getter hands back the stored list, so changes made to it show through
     * this object.
     */
    private List<SubjectQuesiton> subjectList;

    public String getExamId() {
        return examId;
    }

    public String getSubjectGroupId() {
        return subjectGroupId;
    }

    public List<SubjectQuesiton> getSubjectList() {
        return subjectList;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setSubjectGroupId(String subjectGroupId) {
        this.subjectGroupId = subjectGroupId;
    }

    public void setSubjectList(List<SubjectQuesiton> subjectList) {
        this.subjectList = subjectList;
    }


    /**
     * Static nested, so it can be created without an outer ChooseExamQuestion instance.
     */
    public static class SubjectQuesiton {

        private String examSubjectId;
        /**
         * Kept as a raw int; nothing here restricts or interprets its values.
         */
        private int examSubjectType;
        private String gradeSubjectId;
        private List<Question> questionList;

        public String getExamSubjectId() {
            return examSubjectId;
        }

        public int getExamSubjectType() {
            return examSubjectType;
        }

        public String getGradeSubjectId() {
            return gradeSubjectId;
        }

        public List<Question> getQuestionList() {
            return questionList;
        }

        public void setExamSubjectId(String examSubjectId) {
            this.examSubjectId = examSubjectId;
        }

        public void setExamSubjectType(int examSubjectType) {
            this.examSubjectType = examSubjectType;
        }

        public void setGradeSubjectId(String gradeSubjectId) {
            this.gradeSubjectId = gradeSubjectId;
        }

        public void setQuestionList(List<Question> questionList) {
            this.questionList = questionList;
        }
    }

}
