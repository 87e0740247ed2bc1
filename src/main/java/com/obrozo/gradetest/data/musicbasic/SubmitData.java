/*
 * Carries an exam id, a failure-type code and a total interruption count as a serializable bean
 * with a fixed serialVersionUID.
 */
package com.obrozo.gradetest.data.musicbasic;

import java.io.Serializable;

public class SubmitData implements Serializable {

    private static final long serialVersionUID = -1878455453666917880L;
    /** 考试id */
    private String examId;
    /** 失败类型(1:中断多次 2:中断时长超限制) */
    private int failType;
    /** 总中断次数 */
    private int interruptNum;


    public String getExamId() {
        return examId;
    }

    /**
     * An unset failType reads as 0, which is neither of the two codes listed on the field.
     */
    public int getFailType() {
        return failType;
    }

    public int getInterruptNum() {
        return interruptNum;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setFailType(int failType) {
        this.failType = failType;
    }

    public void setInterruptNum(int interruptNum) {
        this.interruptNum = interruptNum;
    }
}
