/*
 * A titled group of Questions with a sort key, an isGroup flag and a chooseQuestionNum count.
 * shouldGroup() turns the isGroup flag into a boolean. Nothing here checks chooseQuestionNum
 * against the size of questionList, and questionList may be null.
 */
package com.obrozo.gradetest.data;

import java.util.List;

public class QuestionGroup {
    /**
     * chooseQuestionNum : 1
     * isGroup : 1
     * questionGroupDesc :
     * questionGroupId : 2
     * questionGroupName : 分组描述
     * questionList : [{"selectable":1,"isRequired":0,"isHidden":0,"questionGroupId":"2","questionContent":"题目","questionId":"1"}]
     */

    //是否分组
    private int isGroup;
    private String questionGroupId;
    //groupSort为唯一排序
    private int groupSort;
    private String questionGroupName;
    private String questionGroupDesc;
    /**
     * A count that is only stored here. It is not compared with questionList, so it can exceed the
     * list size.
     */
    private int chooseQuestionNum;
    /**
     * May be null if the source omits it; callers should check before iterating.
     */
    private List<Question> questionList;


    public int getChooseQuestionNum() {
        return chooseQuestionNum;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public String getQuestionGroupDesc() {
        return questionGroupDesc;
    }

    public String getQuestionGroupId() {
        return questionGroupId;
    }

    public String getQuestionGroupName() {
        return questionGroupName;
    }

    public List<Question> getQuestionList() {
        return questionList;
    }

    public void setChooseQuestionNum(int chooseQuestionNum) {
        this.chooseQuestionNum = chooseQuestionNum;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public void setQuestionGroupDesc(String questionGroupDesc) {
        this.questionGroupDesc = questionGroupDesc;
    }

    public void setQuestionGroupId(String questionGroupId) {
        this.questionGroupId = questionGroupId;
    }

    public void setQuestionGroupName(String questionGroupName) {
        this.questionGroupName = questionGroupName;
    }

    public void setQuestionList(List<Question> questionList) {
        this.questionList = questionList;
    }

    /**
     * Only isGroup == 1 groups the questions. The default 0, or any other value, returns false.
     */
    public boolean shouldGroup() {
        return isGroup == 1;
    }

    public int getGroupSort() {
        return groupSort;
    }

    public void setGroupSort(int groupSort) {
        this.groupSort = groupSort;
    }
}
