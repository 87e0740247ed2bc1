/*
 * Groups an exam id, a monitor code and two int type codes. setGradeType takes a GradeType but
 * stores only its int code, so getGradeType returns 0, 1 or 2 rather than the enum.
 */
package com.obrozo.gradetest.data;

public class MonitorInfo {
    private String examId;
    private String monitorCode;
    private int examType;
    private int gradeType;

    public String getExamId() {
        return examId;
    }

    public int getExamType() {
        return examType;
    }

    public int getGradeType() {
        return gradeType;
    }

    public String getMonitorCode() {
        return monitorCode;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    /**
     * A null argument throws NullPointerException, because getType is called without a check. For
     * example, MUSIC_BASIC_GRADE stores 1.
     */
    public void setGradeType(GradeType type) {
        gradeType = type.getType();
    }

    public void setMonitorCode(String monitorCode) {
        this.monitorCode = monitorCode;
    }
}
