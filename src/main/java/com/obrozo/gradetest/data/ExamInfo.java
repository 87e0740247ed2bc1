/*
 * Holds the data for one exam subject: ids tying it to a college, exam and subject, a subject
 * score, text for content, requirements and cautions, a logo URL and a record duration. It is
 * either built complete through the ten-argument constructor or built empty and filled through
 * setters. No method checks or derives any value.
 */
package com.obrozo.gradetest.data;

public class ExamInfo {

    private String caution;

    private String inspectContent;

    private String logoUrl;

    /**
     * Primitive int, so it reads 0 after the no-arg constructor; its unit is not defined in this
     * class.
     */
    private int recordDuration;

    private String recordRequire;

    private String collegeId;
    private String examId;
    private String examSubjectId;
    private int subjectScore;
    /**
     * Long rather than long, so getId returns null for an instance built with the no-arg
     * constructor.
     */
    private Long id;

    /**
     * Arguments follow a different order from the field declarations, and six of them are Strings.
     * Swapping two String arguments, such as collegeId and logoUrl, still compiles and silently
     * stores each value in the other's field.
     */
    public ExamInfo(Long id,
                    String collegeId,
                    String logoUrl,
                    String examId,
                    String examSubjectId,
                    int subjectScore,
                    String inspectContent,
                    String recordRequire,
                    String caution,
                    int recordDuration) {
        this.id = id;
        this.collegeId = collegeId;
        this.logoUrl = logoUrl;
        this.examId = examId;
        this.examSubjectId = examSubjectId;
        this.subjectScore = subjectScore;
        this.inspectContent = inspectContent;
        this.recordRequire = recordRequire;
        this.caution = caution;
        this.recordDuration = recordDuration;
    }

    /**
     * Leaves every object field null and both int fields 0 until setters are called.
     */
    public ExamInfo() {
    }

    public String getCaution() {
        return caution;
    }

    public String getCollegeId() {
        return collegeId;
    }

    public String getExamId() {
        return examId;
    }

    public String getExamSubjectId() {
        return examSubjectId;
    }

    public Long getId() {
        return id;
    }

    public String getInspectContent() {
        return inspectContent;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getRecordDuration() {
        return recordDuration;
    }

    public String getRecordRequire() {
        return recordRequire;
    }

    public int getSubjectScore() {
        return subjectScore;
    }

    public void setCaution(String caution) {
        this.caution = caution;
    }

    public void setCollegeId(String collegeId) {
        this.collegeId = collegeId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setExamSubjectId(String examSubjectId) {
        this.examSubjectId = examSubjectId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInspectContent(String inspectContent) {
        this.inspectContent = inspectContent;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setRecordDuration(int recordDuration) {
        this.recordDuration = recordDuration;
    }

    public void setRecordRequire(String recordRequire) {
        this.recordRequire = recordRequire;
    }

    public void setSubjectScore(int subjectScore) {
        this.subjectScore = subjectScore;
    }
}
