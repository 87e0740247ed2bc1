/*
 * Describes one question of an exam subject: its pre-content, descriptive text, audio and image
 * paths, group name and id. It is held as a Serializable bean with getters and setters.
 */
package com.obrozo.gradetest.data;

import android.text.TextUtils;

import java.io.Serializable;

public class ExamSubjectQuestion implements Serializable {
    /**
     * Fixed serialization id; changing it breaks reading previously serialized questions.
     */
    private static final long serialVersionUID = 2926265716181342210L;
    private String preContent; // 描述
    private int preContentType; // 描述类型
    private String questionAudio; // 音频路径
    private String questionDesc; // 题目描述
    private String questionGroupName; // 题目组的名称
    private String questionId; // 题目id
    private String questionImg; // 图片路径

    public String getPreContent() {
        return preContent;
    }

    public int getPreContentType() {
        return preContentType;
    }

    public String getQuestionAudio() {
        return questionAudio;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public String getQuestionGroupName() {
        // Normalizes null and empty to "", so ExamSubject can use the result as a map key and test
        // it with TextUtils.isEmpty without null checks. The stored field itself is left
        // unchanged.
        return TextUtils.isEmpty(questionGroupName) ? "" : questionGroupName;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionImg() {
        return questionImg;
    }

    public void setPreContent(String preContent) {
        this.preContent = preContent;
    }

    public void setPreContentType(int preContentType) {
        this.preContentType = preContentType;
    }

    public void setQuestionAudio(String questionAudio) {
        this.questionAudio = questionAudio;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    /**
     * May store null; the getter hides it.
     */
    public void setQuestionGroupName(String questionGroupName) {
        this.questionGroupName = questionGroupName;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionImg(String questionImg) {
        this.questionImg = questionImg;
    }
}
