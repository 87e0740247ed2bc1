/*
 * A question reference that can be serialized, plus a skip time.
 */
package com.obrozo.gradetest.data;

import java.io.Serializable;

public class Tune implements Serializable {

    /**
     * A fixed UID keeps older serialized Tunes readable after compatible changes.
     */
    private static final long serialVersionUID = -6340036679150206271L;

    private String questionContent;
    private String questionId;

    private int skipTime;//-1 seek to begin

    /**
     * Sets only content and id; skipTime stays 0 until setSkipTime is called.
     */
    public Tune(String questionContent, String questionId) {
        this.questionContent = questionContent;
        this.questionId = questionId;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }
}
