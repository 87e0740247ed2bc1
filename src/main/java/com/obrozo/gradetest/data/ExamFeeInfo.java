/*
 * Groups fee lines with a total; nothing here sums the list, so totalFee and feeDetailList can
 * disagree unless callers keep them in step.
 */
package com.obrozo.gradetest.data;

import java.io.Serializable;
import java.util.List;

public class ExamFeeInfo implements Serializable {

    private static final long serialVersionUID = 6735201281246341292L;

    /**
     * Serializing this object also serializes the list, so the list implementation and its
     * elements need to be serializable.
     */
    private List<ExamFeeDetail> feeDetailList;

    private Double totalFee;

    public List<ExamFeeDetail> getFeeDetailList() {
        return feeDetailList;
    }

    public Double getTotalFee() {
        return totalFee;
    }

    public void setFeeDetailList(List<ExamFeeDetail> feeDetailList) {
        this.feeDetailList = feeDetailList;
    }

    public void setTotalFee(Double totalFee) {
        this.totalFee = totalFee;
    }
}
