/*
 * One pre-exam task row that can be serialized and shown in a multi-type list. getItemType returns
 * taskStatus, so the adapter picks a layout per status value. isDone() and the three is* checks
 * turn the raw isDone int and the taskCode string into booleans. taskCode is compared with the
 * TaskType constants through TextUtils.equals.
 */
package com.obrozo.gradetest.data;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class PreTask implements MultiItemEntity, Serializable {

    private String examId;
    private String taskId;
    /**
     * A primitive int behind an Integer getter and setter, so passing null to setTaskSort throws a
     * NullPointerException when it is unboxed.
     */
    private int taskSort;
    private String taskName;
    private String taskCode;
    private int taskStatus;
    /**
     * A primitive int behind an Integer setter; null throws on unboxing here too. Only the value 1
     * counts as done.
     */
    private int isDone;
    private List<String> content;
    private List<String> imageList;


    public String getExamId() {
        return examId;
    }

    public String getTaskId() {
        return taskId;
    }

    public Integer getTaskSort() {
        return taskSort;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public Integer getIsDone() {
        return isDone;
    }

    public List<String> getContent() {
        return content;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskSort(Integer taskSort) {
        this.taskSort = taskSort;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setIsDone(Integer isDone) {
        this.isDone = isDone;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * Only 1 is done. The default 0, or any other value such as 2, returns false.
     */
    public boolean isDone() {
        return isDone == 1;
    }

    /**
     * TextUtils.equals handles null, and the TaskType constant is never null, so a null taskCode
     * returns false from all three checks.
     */
    public boolean isExamineeNotice() {
        return TextUtils.equals(taskCode, TaskType.EXAMINEE_NOTICE);
    }

    public boolean isGradeGuide() {
        return TextUtils.equals(taskCode, TaskType.GRADE_GUIDE);
    }

    public boolean isChooseSubjectQuestion() {
        return TextUtils.equals(taskCode, TaskType.CHOOSE_SUBJECT_QUESTION);
    }

    /**
     * The view type is the raw status. For example, a task with taskStatus 2 gets item type 2, so
     * a layout must be registered for every status value that can arrive.
     */
    @Override
    public int getItemType() {
        return taskStatus;
    }
}
