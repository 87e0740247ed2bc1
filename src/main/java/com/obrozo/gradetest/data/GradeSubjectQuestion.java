/*
 * Describes one graded subject, its int flags for grouping and for whether questions are required,
 * and the question groups that belong to it. It only holds values: the getters return fields
 * unchanged and nothing is checked or derived.
 */
package com.obrozo.gradetest.data;

import java.util.List;

public class GradeSubjectQuestion {
    /**
     * This field, subjectGroupId and subjectGroupName have getters but no setters in this class.
     * Through this class's methods they read as null.
     */
    private String examSubjectId;     // 考试科目ID

    private String gradeSubjectId;

    private String gradeSubjectName;

    private int isGroup;

    private int isQuestionRequired;   // 是否需要答题

    /**
     * The list is kept by reference. The setter stores the caller's list and the getter returns
     * that same object, so a change made through either side appears in both. The field is null
     * until the setter runs.
     */
    private List<QuestionGroup> questionGroupList;

    private String subjectDesc;

    private String subjectGroupId;

    private String subjectGroupName;

    private int subjectType;

    public String getExamSubjectId() {
        return examSubjectId;
    }

    public String getGradeSubjectId() {
        return gradeSubjectId;
    }

    public String getGradeSubjectName() {
        return gradeSubjectName;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public int getIsQuestionRequired() {
        return isQuestionRequired;
    }

    public List<QuestionGroup> getQuestionGroupList() {
        return questionGroupList;
    }

    public String getSubjectDesc() {
        return subjectDesc;
    }

    public String getSubjectGroupId() {
        return subjectGroupId;
    }

    public String getSubjectGroupName() {
        return subjectGroupName;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public void setGradeSubjectId(String gradeSubjectId) {
        this.gradeSubjectId = gradeSubjectId;
    }

    public void setGradeSubjectName(String gradeSubjectName) {
        this.gradeSubjectName = gradeSubjectName;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public void setIsQuestionRequired(int isQuestionRequired) {
        this.isQuestionRequired = isQuestionRequired;
    }

    public void setQuestionGroupList(List<QuestionGroup> questionGroupList) {
        this.questionGroupList = questionGroupList;
    }

    public void setSubjectDesc(String subjectDesc) {
        this.subjectDesc = subjectDesc;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }
}
