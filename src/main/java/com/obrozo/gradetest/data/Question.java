/*
 * One selectable question inside a QuestionGroup. It holds int flags for skippable, required and
 * hidden, each with the meanings in the comments below. isChoose has no setter and is read only
 * through isChoose(). uiStatus is a separate int with its own getter and setter.
 */
package com.obrozo.gradetest.data;

public class Question {

    /**
     * isHidden : 0
     * isRequired : 0
     * questionContent : 题目
     * questionGroupId : 1
     * questionId : 1
     * selectable : 1
     */

    private String questionId;
    private String questionContent;
    //是否可选 0-不可跳过 可选题目才可以选择  1-可以跳过 可选题目不可选择
    private int selectable;
    //是否必选 0-必选 是微调题目（及可选题目）  1-不必选
    private int isRequired;
    //是否隐藏 0-不隐藏(选中)  1-隐藏，题目主动隐藏不可选择（色彩基础（非考级，值班区分））
    private int isHidden;
    private String questionGroupId;

    /**
     * Only 1 counts as chosen; the default 0 and any other value read as not chosen.
     */
    private int isChoose;

    /**
     * Not part of the sample listed above. It is set through setUiStatus and is independent of the
     * other flags.
     */
    private int uiStatus;

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public int getSelectable() {
        return selectable;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public int getIsHidden() {
        return isHidden;
    }

    public String getQuestionGroupId() {
        return questionGroupId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public void setSelectable(int selectable) {
        this.selectable = selectable;
    }

    public void setIsRequired(int isRequired) {
        this.isRequired = isRequired;
    }

    public void setIsHidden(int isHidden) {
        this.isHidden = isHidden;
    }

    public void setQuestionGroupId(String questionGroupId) {
        this.questionGroupId = questionGroupId;
    }

    /**
     * Returns true only when isChoose equals 1. For example, 0 or 2 gives false.
     */
    public boolean isChoose() {
        return isChoose == 1;
    }

    public int getUiStatus() {
        return uiStatus;
    }

    public void setUiStatus(int uiStatus) {
        this.uiStatus = uiStatus;
    }
}
