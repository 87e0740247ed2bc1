/*
 * Pairs a list of EnrolledSpecialty entries with one video URL string; the list is stored and
 * returned by reference, not copied, and is null until set.
 */
package com.obrozo.gradetest.data;

import java.util.List;

public class ExamHome2 {

    /**
     * 专业列表
     */
    private List<EnrolledSpecialty> examList;

    private String exampleVideoUrl;

    public List<EnrolledSpecialty> getExamList() {
        return examList;
    }

    public String getExampleVideoUrl() {
        return exampleVideoUrl;
    }

    public void setExamList(List<EnrolledSpecialty> examList) {
        this.examList = examList;
    }

    public void setExampleVideoUrl(String exampleVideoUrl) {
        this.exampleVideoUrl = exampleVideoUrl;
    }
}
