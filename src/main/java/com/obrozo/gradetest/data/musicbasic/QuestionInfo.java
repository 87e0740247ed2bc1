/*
 * Carries an exam's question set: the native question list, an H5 resource address and an integer
 * switch choosing between them, returned raw so callers compare it with 1 themselves; any field
 * reads null or 0 until set.
 */
package com.obrozo.gradetest.data.musicbasic;

import java.util.List;

public class QuestionInfo {
    /** 利用应用内浏览器，是否在线做H5考试 1: 打开应用内浏览器做H5考试，0: 不打开应用内浏览器做H5考试，还是用原生考试 */
    private int isOnlineH5Enable;
    /** 题目信息 */
    private List<MusicBasicQuestion> questionList;
    /** h5资源地址 */
    private String resourceUrl;


    public int getIsOnlineH5Enable() {
        return isOnlineH5Enable;
    }

    public List<MusicBasicQuestion> getQuestionList() {
        return questionList;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setIsOnlineH5Enable(int isOnlineH5Enable) {
        this.isOnlineH5Enable = isOnlineH5Enable;
    }

    public void setQuestionList(List<MusicBasicQuestion> questionList) {
        this.questionList = questionList;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }
}
