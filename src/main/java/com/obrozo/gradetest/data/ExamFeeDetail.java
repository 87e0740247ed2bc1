/*
 * Holds one named fee line with its amount as a nullable Double, and is serializable so it can be
 * carried inside ExamFeeInfo.
 */
package com.obrozo.gradetest.data;

import java.io.Serializable;

public class ExamFeeDetail implements Serializable {

    /**
     * Changing this number makes previously serialized forms of the class fail to deserialize.
     */
    private static final long serialVersionUID = 8777475335847525486L;

    private Double examFee;

    private String feeName;

    public Double getExamFee() {
        return examFee;
    }

    public String getFeeName() {
        return feeName;
    }

    public void setExamFee(Double examFee) {
        this.examFee = examFee;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }
}
