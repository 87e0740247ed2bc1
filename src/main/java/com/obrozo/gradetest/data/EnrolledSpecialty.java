/*
 * Holds one enrolled specialty's exam record with raw integer flags, and pairs some of them with
 * boolean helpers that count only the value 1 as true. Gson fills the fields from JSON. Setters
 * for status, redo, countdown, finishTime and uiStatus let client code change an instance after
 * parsing. Equality and hashing use only the exam id and a few status and countdown fields, so
 * records that differ only in names, URLs or times compare equal. The class implements
 * Serializable, so any non-null field value must itself be serializable when an instance is
 * serialized.
 */
package com.obrozo.gradetest.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class EnrolledSpecialty implements Serializable {
    /**
     * This serial version is fixed, and changing it makes previously serialized instances fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 2912471915810098960L;

    // 考试状态
    private int examStatus;
    // 是否确认开启重做考试功能： 1是  0否
    private int openRedoFlag;
    // 考试Id
    private String examId;
    // 是否已完成任务 1是 0否
    private int hasFinishTask;

    /**
     * The annotation makes Gson read the JSON key branchId into this field, so the field can be
     * renamed freely but the key must stay branchId.
     */
    @SerializedName("branchId")
    private String gradeId;
    private String branchName;
    private String categoryName;
    // 学院ID
    private String collegeId;
    // 学院名称
    private String collegeName;
    private String reExamId;
    private String specialLogoUrl;
    // 专业名称
    private String specialtyName;
    // 剩余考试次数
    private int remainCount;
    // 考试结束时间
    private String examEndTime;
    private String displayImageUrl;
    // 是否是正式考试
    private boolean isFormalExam;
    private String examineeNotice;
    /**
     * Boxed so that a missing value stays null instead of defaulting to 0, which means callers of
     * getStatusSort must check for null before unboxing.
     */
    private Integer statusSort;
    // 考试是否限时1限时  0不限时
    private int isDuringTime;
    // 考试开始时间
    private String examBeginTime;
    // 需要提前进入考试的时间
    private int reminderTime;
    // 批次id
    private String batchId;
    // 批次名称
    private String batchName;
    // 专业id
    private String specialtyId;
    // 0未删除，1已删除
    private int hasVideoResourceDeleted;
    // 是否重做考试: 0否  1是
    private int redoFlag;
    // 专业分组id
    private String subjectGroupId;
    // 是否模拟 1是 0否
    private int isMock;
    // 考试剩余时间
    private int remainingTime;
    // 是否重签协议 1重签 0不重签
    private int needResign;
    // 是否展示调课信息 1是 0否
    private int isDisplayAdjust;
    // 是否允许重做考试 1是 0否
    private int isAllowRedo;
    // 是否标记已删除过考试视频
    private int isDeleteExamVideo;
    // 距离重做结束还剩多少时间
    private long redoRemainingTime;
    //是否到了重做截至时间: 1是  0否
    private int isOverRedoTime;
    // 是否需要重做考试剩余时间倒计时: 1是  0否
    private int isRemainingTimeCountDown;

    // 是否需要考试结束倒计时 1需要 0不需要
    private int isNeedCountDown;

    // 考试结束倒计时
    private int examEndCountDown;

    public int getExamEndCountDown() {
        return examEndCountDown;
    }

    // 是否需要显示重做次数 0 不显示 1显示
    private int isShowRedoCount;
    // 重做类型
    private int isDuringAndAllowRedoType;
    // 是否可以交卷 1 可以 0不可以
    private int isCanSubmit;
    // 考试音频列表
    private List<ExamSubjectAudio> systemAudioList;

    // 考试结束时间
    private String finishTime;
    // 当前考试UI状态
    private ExamUiStatus uiStatus;

    // 是否上线
    private int isOnline;

    /**
     * Boxed so that an absent value can be told apart from 0, and getIsAllowExit turns that null
     * into true.
     */
    private Integer isAllowExit;

    // 是否需要倒计时提醒 1是 0否
    private int needCountDownReminderTime;


    public int getExamStatus() {
        return examStatus;
    }

    /**
     * Only the exact value 1 counts as true, while 0, 2 or a negative value all give false, and
     * the boolean helpers below follow the same rule.
     */
    public boolean getNeedCountDownReminderTime() {
        return needCountDownReminderTime == 1;
    }

    public boolean needResign() {
        return needResign == 1;
    }

    public boolean needShowRedoCount() {return isShowRedoCount == 1;}

    public boolean isLimitTimeExam() {
        return isDuringTime == 1;
    }

    public boolean hasFinishTask() {
        return hasFinishTask == 1;
    }

    /**
     * Returns the stored list itself, so changes the caller makes are seen through this object,
     * and it stays null when parsing never set the field.
     */
    public List<ExamSubjectAudio> getSystemAudioList() {
        return systemAudioList;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    // 未设置时默认允许退出
    public boolean getIsAllowExit() {
        if (isAllowExit == null) {
            return true;
        }
        // Once a value is set, only 1 allows exit, so both 0 and 2 return false, unlike the null
        // case above.
        return isAllowExit == 1;
    }

    public void setIsAllowExit(Integer allowExit) {
        isAllowExit = allowExit;
    }

    public ExamUiStatus getUiStatus() {
        return uiStatus;
    }

    public void setUiStatus(ExamUiStatus uiStatus) {
        this.uiStatus = uiStatus;
    }

    public int getIsMock() {
        return isMock;
    }

    public boolean isMock() {
        return isMock == 1;
    }

    /**
     * Derived from isMock rather than read from a field, so isMock 1 gives false, while 0 or any
     * other value such as 2 gives true.
     */
    public boolean isFormalExam() {
        return ! isMock();
    }

    public int getIsRemainingTimeCountDown() {
        return isRemainingTimeCountDown;
    }

    public int getIsAllowRedo() {
        return isAllowRedo;
    }

    public void setIsAllowRedo(int isAllowRedo) {
        this.isAllowRedo = isAllowRedo;
    }

    public void setIsRemainingTimeCountDown(int isRemainingTimeCountDown) {
        this.isRemainingTimeCountDown = isRemainingTimeCountDown;
    }

    public int getIsDeleteExamVideo() {
        return isDeleteExamVideo;
    }

    /**
     * Reads isDisplayAdjust and is true only when it holds 1.
     */
    public boolean adjustDisplay() {
        return isDisplayAdjust == 1;
    }



    /**
     * Hashes exactly the nine fields that equals compares, which keeps hash codes equal for equal
     * objects, so a field added to one method but not the other breaks hash sets and maps.
     */
    @Override
    public int hashCode() {
        return Objects.hash(examId, examStatus, openRedoFlag, hasFinishTask, remainCount, needCountDownReminderTime, isNeedCountDown, isAllowRedo, examEndCountDown);
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals an
     * EnrolledSpecialty even when every field matches.
     */
    @Override
    public boolean equals(Object o) {
        // self check
        if (this == o)
            return true;
        // null check
        if (o == null)
            return false;
        // type check and cast
        if (getClass() != o.getClass())
            return false;
        EnrolledSpecialty specialty = (EnrolledSpecialty) o;

        // True only when all nine fields match, and examId goes through Objects.equals, so two
        // null ids count as equal. Fields such as uiStatus, finishTime, countDownTime and
        // remainingTime are ignored, so changing them through their setters leaves equality and
        // the hash code unchanged.
        return !(examStatus != specialty.getExamStatus()
                || openRedoFlag != specialty.openRedoFlag
                || hasFinishTask != specialty.hasFinishTask
                || remainCount != specialty.remainCount
                || needCountDownReminderTime != specialty.needCountDownReminderTime
                || isNeedCountDown != specialty.isNeedCountDown
                || isAllowRedo != specialty.isAllowRedo
                || !Objects.equals(examId, specialty.examId)
                || examEndCountDown != specialty.examEndCountDown);

    }
    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }

    public int getOpenRedoFlag() {
        return openRedoFlag;
    }

    public void setOpenRedoFlag(int openRedoFlag) {
        this.openRedoFlag = openRedoFlag;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCollegeId() {
        return collegeId;
    }

    public void setCollegeId(String collegeId) {
        this.collegeId = collegeId;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getReExamId() {
        return reExamId;
    }

    public void setReExamId(String reExamId) {
        this.reExamId = reExamId;
    }

    public String getSpecialLogoUrl() {
        return specialLogoUrl;
    }

    public void setSpecialLogoUrl(String specialLogoUrl) {
        this.specialLogoUrl = specialLogoUrl;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public void setSpecialtyName(String specialtyName) {
        this.specialtyName = specialtyName;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public int getIsCanSubmit() {
        return isCanSubmit;
    }

    public void setIsCanSubmit(int isCanSubmit) {
        this.isCanSubmit = isCanSubmit;
    }

    public int getIsNeedCountDown() {
        return isNeedCountDown;
    }

    public void setIsNeedCountDown(int isNeedCountDown) {
        this.isNeedCountDown = isNeedCountDown;
    }

    public int getIsOverRedoTime() {
        return isOverRedoTime;
    }

    public void setIsOverRedoTime(int isOverRedoTime) {
        this.isOverRedoTime = isOverRedoTime;
    }

    public long getRedoRemainingTime() {
        return redoRemainingTime;
    }

    public void setRedoRemainingTime(long redoRemainingTime) {
        this.redoRemainingTime = redoRemainingTime;
    }

    /**
     * The field it returns is declared just below, which Java allows. It is separate from
     * remainingTime and examEndCountDown and takes no part in equality.
     */
    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    //倒计时剩余时间
    private int countDownTime;

    public String getExamEndTime() {
        return examEndTime;
    }

    public void setExamEndTime(String examEndTime) {
        this.examEndTime = examEndTime;
    }

    public String getDisplayImageUrl() {
        return displayImageUrl;
    }

    public void setFormalExam(boolean formalExam) {
        isFormalExam = formalExam;
    }

    public String getExamineeNotice() {
        return examineeNotice;
    }

    public void setExamineeNotice(String examineeNotice) {
        this.examineeNotice = examineeNotice;
    }

    public Integer getStatusSort() {
        return statusSort;
    }

    public void setStatusSort(Integer statusSort) {
        this.statusSort = statusSort;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public int getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(int reminderTime) {
        this.reminderTime = reminderTime;
    }

    public String getExamBeginTime() {
        return examBeginTime;
    }

    public void setExamBeginTime(String examBeginTime) {
        this.examBeginTime = examBeginTime;
    }

    public String getSpecialtyId() {
        return specialtyId;
    }

    public void setSpecialtyId(String specialtyId) {
        this.specialtyId = specialtyId;
    }

    public int getHasVideoResourceDeleted() {
        return hasVideoResourceDeleted;
    }

    public int getIsDuringAndAllowRedoType() {
        return isDuringAndAllowRedoType;
    }

    public void setIsDuringAndAllowRedoType(int isDuringAndAllowRedoType) {
        this.isDuringAndAllowRedoType = isDuringAndAllowRedoType;
    }

    /**
     * Reads redoFlag, which has no setter in this class, so its value comes only from the parsed
     * JSON or from Java deserialization, and only 1 gives true.
     */
    public boolean needCleanLocalData() {
        return redoFlag == 1;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public String getSubjectGroupId() {
        return subjectGroupId;
    }

    public void setSubjectGroupId(String subjectGroupId) {
        this.subjectGroupId = subjectGroupId;
    }

    /**
     * Returns the fixed serial version as a static value that does not depend on any instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
