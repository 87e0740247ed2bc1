/*
 * Holds one answer to a paper question: the answer as a structured StructAnswer, its order, the
 * exam and paper ids, and reset and has-answer flags stored as integers where 1 means true. It is
 * serializable, and equality, hashing and toString are each defined over most, not all, of its
 * fields.
 */
package com.obrozo.gradetest.data.musicbasic;

import java.io.Serializable;
import java.util.Objects;

public class QuestionAnswer implements Serializable {

    private static final long serialVersionUID = 6147005900566527860L;
    /** 题目ID(试卷里面的题目ID) */
    private String paperQuestionId;
    /** 答案（json格式） */
    private StructAnswer answerJson;
    /** 题序 */
    private int answerSort;
    /** 考试ID */
    private String examId;
    private String paperId;
    /** 是否是重答状态 1:重答状态 0:非重答状态 */
    private int isReset;
    /** 是否存在答案 */
    private int hasAnswer;
    /**
     * Part of equals and hashCode, so two records for the same question saved at different indexes
     * are not equal.
     */
    private int currentQuestionIndex;


    public String getPaperQuestionId() {
        return paperQuestionId;
    }

    public int getCurrentQuestionIndex() {
        return currentQuestionIndex;
    }

    public String getExamId() {
        return examId;
    }

    public StructAnswer getAnswerJson() {
        return answerJson;
    }

    public int getAnswerSort() {
        return answerSort;
    }

    public String getPaperId() {
        return paperId;
    }

    /**
     * True only for 1, while getHasAnswer returns the raw code; hasAnswer is left out of equals
     * and hashCode, so toggling it never changes equality.
     */
    public boolean hasAnswer() {
        return 1 == hasAnswer;
    }

    public int getHasAnswer() {
        return hasAnswer;
    }

    public int getIsReset() {
        return isReset;
    }

    public boolean isReset() {
        return 1 == isReset;
    }

    public void setAnswerJson(StructAnswer answerJson) {
        this.answerJson = answerJson;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setAnswerSort(int answerSort) {
        this.answerSort = answerSort;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setCurrentQuestionIndex(int currentQuestionIndex) {
        this.currentQuestionIndex = currentQuestionIndex;
    }

    public void setHasAnswer(int hasAnswer) {
        this.hasAnswer = hasAnswer;
    }

    public void setIsReset(int isReset) {
        this.isReset = isReset;
    }

    public void setPaperQuestionId(String paperQuestionId) {
        this.paperQuestionId = paperQuestionId;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || object.getClass() != QuestionAnswer.class) {
            return false;
        }
        QuestionAnswer questionAnswer = (QuestionAnswer) object;
        // answerJson goes through Objects.equals, and StructAnswer does not override equals, so
        // two answers match only when both hold the same StructAnswer instance or both hold null,
        // even if the choices are identical.
        return answerSort == questionAnswer.answerSort && currentQuestionIndex == questionAnswer.currentQuestionIndex
                && isReset == questionAnswer.isReset
                && Objects.equals(paperQuestionId, questionAnswer.paperQuestionId) && Objects.equals(answerJson, questionAnswer.answerJson)
                && Objects.equals(examId, questionAnswer.examId) && Objects.equals(paperId, questionAnswer.paperId);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields equals compares, so equal objects hash alike; hasAnswer is
        // excluded from both.
        return Objects.hash(paperQuestionId, answerJson, answerSort, currentQuestionIndex, examId, paperId, isReset);
    }

    @Override
    public String toString() {
        // answerSort is not printed while hasAnswer is, the reverse of how equality treats them.
        return "QuestionAnswer{paperQuestionId='" + paperQuestionId + '\'' + ", answerJson=" + answerJson + ", currentQuestionIndex=" + currentQuestionIndex +
                ", examId='" + examId + '\'' + ", paperId='" + paperId + '\'' + ", isReset=" + isReset + ", hasAnswer=" + hasAnswer + '}';
    }

}
