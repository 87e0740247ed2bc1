/*
 * Holds the details of one exam for an enrollment as a mutable bean: ids and names for the batch,
 * branch, college and specialty, flags, timings, notices and labels, plus nested subject and audio
 * lists, an ExamReceiveInfo and an ExamFree object. Getters and setters read and write the fields
 * directly, with no checks, conversions, copying or derived values. Related fields, such as a flag
 * and its id or a status and its label, stay in step only if callers set both. Most flags are
 * Integer rather than int, so an unset flag reads back as null.
 */
package com.obrozo.gradetest.data;

import java.util.List;

/**
 * 考试详情的bean
 */
public class ExamDetail {

    /**
     * 报名id
     */
    private String enrollId;

    /**
     * 录取规则
     */
    private String admissionRule;

    /**
     * Batch and branch each come as an id and a name in separate fields; the setters do not tie
     * them together, so changing an id leaves the old name in place until its own setter is
     * called.
     */
    private String batchId;

    private String batchName;

    private String branchId;

    private String branchName;

    /**
     * Integer rather than int, like most flags here: null means the value was never set, and
     * unboxing it, for example in getIsBeforeReadingDone() == 1, throws NullPointerException, so
     * test for null or compare with Integer.valueOf(1).equals(value).
     */
    private Integer isBeforeReadingDone;
    /**
     * 学院id
     */
    private String collegeId;

    /**
     * 学院logo
     */
    private String collegeLogoUrl;

    /**
     * 学院名称
     */
    private String collegeName;

    /**
     * 倒计时秒数
     */
    private Integer countDownTime;

    /**
     * 是否已预约考试
     */
    private Integer hasExamBooked;

    /**
     * 是否有准考证
     */
    private Integer hasExamTicket;

    /**
     * 是否有模拟考试
     */
    private Integer hasMockExam;

    /**
     * 是否有补考考试
     */
    private Integer hasReExam;

    /**
     * 是否有已删除的视频资源
     */
    private Integer hasVideoResourceDeleted;

    private String signTime;

    /**
     * 是否线上考试
     */
    private Integer isOnline;

    /**
     * 退出考试后的重做类型
     */
    private int isDuringAndAllowRedoType;

    /**
     * 是否允许退出考试
     */
    private int isAllowExit;

    /**
     * 退出考试后是否可以重做
     */
    private int isAllowRedo;

    /**
     * 考生是否已做承诺
     */
    private Integer isDoCommitment;

    /**
     * 是否已失效
     */
    private Integer isInvalid;

    /**
     * 是否需要承诺
     */
    private Integer isNeedCommitment;

    /**
     * 考试是否有倒计时
     */
    private Integer isNeedCountDown;

    /**
     * Stored apart from monitorFormalCode and monitorPracticeCode; nothing in this class checks
     * that those codes are present when this flag is set.
     */
    private Integer isNeedMonitor;

    /**
     * 剩余考试时间是否显示倒计时
     */
    private Integer isRemainingTimeCountDown;

    /**
     * 是否可以提交试卷
     */
    private Integer isCanSubmit;

    private String monitorFormalCode;

    private String monitorPracticeCode;

    /**
     * Nullable Integer like the flags; no range or value check is made when it is set.
     */
    private Integer needBookExamTime;

    /**
     * Kept apart from hasReExam and reExamLabel; the bean does not check that an id is present
     * when hasReExam is set, or absent when it is not.
     */
    private String reExamId;

    private String reExamLabel;

    private int openRedoFlag;

    private int redoFlag;

    private int redoRemainingTime;

    /**
     * Held apart from countDownTime; neither number is ever decremented in this class, so the
     * stored value stays exactly as set until a setter replaces it.
     */
    private Integer remainingTime;

    /**
     * 考试是否删除了真题视频
     */
    private Integer isDeleteExamVideo;

    /**
     * 特色logo
     */
    private String specialLogoUrl;

    /**
     * 专业id
     */
    private String specialtyId;

    /**
     * 专业名称
     */
    private String specialtyName;

    /**
     * The class does not implement Comparable, so ordering beans by this value needs an external
     * Comparator, which has to allow for null since the field is an Integer.
     */
    private Integer statusSort;

    /**
     * 考试科目列表
     */
    private List<ExamSubject> subjectList;

    /**
     * Begin and end times are plain strings: no parsing, format check or begin-before-end check
     * happens here, so they have to be parsed before being compared or used in arithmetic.
     */
    private String examBeginTime;
    private String examCenterAddress;
    private String examCenterName;
    private String examEndTime;
    private String examId;
    private String examMockDesc;
    private String examPracticeDesc;
    private String examRequirement;

    /**
     * 考试状态
     */
    private Integer examStatus;

    /**
     * Set independently of examStatus; calling setExamStatus does not refresh this label, so the
     * two can drift apart if only one is updated.
     */
    private String examStatusLabel;

    private String examTaskDesc;

    private String examTicketDesc;

    /**
     * Stored apart from hasExamTicket and examTicketDesc; no check ties a ticket number to the
     * flag.
     */
    private String examTicketNo;

    private String examTimingRule;

    private String examineeNotice;

    private String enrollNotice;

    /**
     * 系统音频列表
     */
    private List<ExamAudio> systemAudioList;

    private int chooseQuestionStep;

    /**
     * 接收考试信息
     */
    private ExamReceiveInfo receiveInfo;

    /**
     * Reached through getExamFreeResponse and setExamFreeResponse; the object is held by
     * reference, not copied.
     */
    private ExamFree examFreeResponse;

    /**
     * Getters return the field exactly as stored, so any String or object field reads as null
     * until its setter has been called.
     */
    public String getAdmissionRule() {
        return admissionRule;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getCollegeId() {
        return collegeId;
    }

    public String getCollegeLogoUrl() {
        return collegeLogoUrl;
    }

    public String getCollegeName() {
        return collegeName;
    }

    /**
     * May return null; assigning the result to an int without a null check throws
     * NullPointerException.
     */
    public Integer getCountDownTime() {
        return countDownTime;
    }

    public String getEnrollId() {
        return enrollId;
    }

    public String getEnrollNotice() {
        return enrollNotice;
    }

    public String getExamBeginTime() {
        return examBeginTime;
    }

    public String getExamCenterAddress() {
        return examCenterAddress;
    }

    public String getExamCenterName() {
        return examCenterName;
    }

    public String getExamEndTime() {
        return examEndTime;
    }

    public ExamFree getExamFreeResponse() {
        return examFreeResponse;
    }

    public String getExamId() {
        return examId;
    }

    public String getExamMockDesc() {
        return examMockDesc;
    }

    public String getExamPracticeDesc() {
        return examPracticeDesc;
    }

    public String getExamRequirement() {
        return examRequirement;
    }

    /**
     * Returns null when unset; the values of the status code are not defined in this class.
     */
    public Integer getExamStatus() {
        return examStatus;
    }

    public String getExamStatusLabel() {
        return examStatusLabel;
    }

    public String getExamTaskDesc() {
        return examTaskDesc;
    }

    public String getExamTicketDesc() {
        return examTicketDesc;
    }

    public String getExamTicketNo() {
        return examTicketNo;
    }

    public String getExamTimingRule() {
        return examTimingRule;
    }

    public String getExamineeNotice() {
        return examineeNotice;
    }

    public Integer getHasExamBooked() {
        return hasExamBooked;
    }

    public Integer getHasExamTicket() {
        return hasExamTicket;
    }

    public Integer getHasMockExam() {
        return hasMockExam;
    }

    public Integer getHasReExam() {
        return hasReExam;
    }

    public Integer getHasVideoResourceDeleted() {
        return hasVideoResourceDeleted;
    }

    public Integer getIsBeforeReadingDone() {
        return isBeforeReadingDone;
    }

    public Integer getIsCanSubmit() {
        return isCanSubmit;
    }

    public Integer getIsDeleteExamVideo() {
        return isDeleteExamVideo;
    }

    public Integer getIsDoCommitment() {
        return isDoCommitment;
    }

    public Integer getIsInvalid() {
        return isInvalid;
    }

    public Integer getIsNeedCommitment() {
        return isNeedCommitment;
    }

    public Integer getIsNeedCountDown() {
        return isNeedCountDown;
    }

    public Integer getIsNeedMonitor() {
        return isNeedMonitor;
    }

    public Integer getIsOnline() {
        return isOnline;
    }

    public Integer getIsRemainingTimeCountDown() {
        return isRemainingTimeCountDown;
    }

    public String getMonitorFormalCode() {
        return monitorFormalCode;
    }

    public String getMonitorPracticeCode() {
        return monitorPracticeCode;
    }

    public Integer getNeedBookExamTime() {
        return needBookExamTime;
    }

    public String getReExamId() {
        return reExamId;
    }

    public String getReExamLabel() {
        return reExamLabel;
    }

    public ExamReceiveInfo getReceiveInfo() {
        return receiveInfo;
    }

    public Integer getRemainingTime() {
        return remainingTime;
    }

    public String getSpecialLogoUrl() {
        return specialLogoUrl;
    }

    public String getSpecialtyId() {
        return specialtyId;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public Integer getStatusSort() {
        return statusSort;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing elements through it
     * changes this bean; it is null until setSubjectList is called.
     */
    public List<ExamSubject> getSubjectList() {
        return subjectList;
    }

    /**
     * Same sharing rule as getSubjectList: the stored list, not a copy, or null when unset.
     */
    public List<ExamAudio> getSystemAudioList() {
        return systemAudioList;
    }

    /**
     * Setters assign the argument directly with no null, blank or format check and do no other
     * work, so passing null clears the value.
     */
    public void setAdmissionRule(String admissionRule) {
        this.admissionRule = admissionRule;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setCollegeId(String collegeId) {
        this.collegeId = collegeId;
    }

    public void setCollegeLogoUrl(String collegeLogoUrl) {
        this.collegeLogoUrl = collegeLogoUrl;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    /**
     * Null, zero and negative values are all stored unchanged; nothing here checks the range.
     */
    public void setCountDownTime(Integer countDownTime) {
        this.countDownTime = countDownTime;
    }

    public void setEnrollId(String enrollId) {
        this.enrollId = enrollId;
    }

    public void setEnrollNotice(String enrollNotice) {
        this.enrollNotice = enrollNotice;
    }

    public void setExamBeginTime(String examBeginTime) {
        this.examBeginTime = examBeginTime;
    }

    public void setExamCenterAddress(String examCenterAddress) {
        this.examCenterAddress = examCenterAddress;
    }

    public void setExamCenterName(String examCenterName) {
        this.examCenterName = examCenterName;
    }

    public void setExamEndTime(String examEndTime) {
        this.examEndTime = examEndTime;
    }

    /**
     * Stores the caller's ExamFree reference, so later changes made to that object through any
     * reference are seen through this bean.
     */
    public void setExamFreeResponse(ExamFree examFreeResponse) {
        this.examFreeResponse = examFreeResponse;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setExamMockDesc(String examMockDesc) {
        this.examMockDesc = examMockDesc;
    }

    public void setExamPracticeDesc(String examPracticeDesc) {
        this.examPracticeDesc = examPracticeDesc;
    }

    public void setExamRequirement(String examRequirement) {
        this.examRequirement = examRequirement;
    }

    /**
     * Does not touch examStatusLabel or statusSort, which keep their old values unless their own
     * setters are called as well.
     */
    public void setExamStatus(Integer examStatus) {
        this.examStatus = examStatus;
    }

    public void setExamStatusLabel(String examStatusLabel) {
        this.examStatusLabel = examStatusLabel;
    }

    public void setExamTaskDesc(String examTaskDesc) {
        this.examTaskDesc = examTaskDesc;
    }

    public void setExamTicketDesc(String examTicketDesc) {
        this.examTicketDesc = examTicketDesc;
    }

    public void setExamTicketNo(String examTicketNo) {
        this.examTicketNo = examTicketNo;
    }

    public void setExamTimingRule(String examTimingRule) {
        this.examTimingRule = examTimingRule;
    }

    public void setExamineeNotice(String examineeNotice) {
        this.examineeNotice = examineeNotice;
    }

    public void setHasExamBooked(Integer hasExamBooked) {
        this.hasExamBooked = hasExamBooked;
    }

    public void setHasExamTicket(Integer hasExamTicket) {
        this.hasExamTicket = hasExamTicket;
    }

    public void setHasMockExam(Integer hasMockExam) {
        this.hasMockExam = hasMockExam;
    }

    public void setHasReExam(Integer hasReExam) {
        this.hasReExam = hasReExam;
    }

    public void setHasVideoResourceDeleted(Integer hasVideoResourceDeleted) {
        this.hasVideoResourceDeleted = hasVideoResourceDeleted;
    }

    public void setIsBeforeReadingDone(Integer isBeforeReadingDone) {
        this.isBeforeReadingDone = isBeforeReadingDone;
    }

    public void setIsCanSubmit(Integer isCanSubmit) {
        this.isCanSubmit = isCanSubmit;
    }

    public void setIsDeleteExamVideo(Integer isDeleteExamVideo) {
        this.isDeleteExamVideo = isDeleteExamVideo;
    }

    public void setIsDoCommitment(Integer isDoCommitment) {
        this.isDoCommitment = isDoCommitment;
    }

    public void setIsInvalid(Integer isInvalid) {
        this.isInvalid = isInvalid;
    }

    public void setIsNeedCommitment(Integer isNeedCommitment) {
        this.isNeedCommitment = isNeedCommitment;
    }

    /**
     * Only the flag changes; countDownTime and remainingTime are stored independently and keep
     * whatever values they already had.
     */
    public void setIsNeedCountDown(Integer isNeedCountDown) {
        this.isNeedCountDown = isNeedCountDown;
    }

    /**
     * Does not set or clear monitorFormalCode or monitorPracticeCode.
     */
    public void setIsNeedMonitor(Integer isNeedMonitor) {
        this.isNeedMonitor = isNeedMonitor;
    }

    public void setIsOnline(Integer isOnline) {
        this.isOnline = isOnline;
    }

    public void setIsRemainingTimeCountDown(Integer isRemainingTimeCountDown) {
        this.isRemainingTimeCountDown = isRemainingTimeCountDown;
    }

    public void setMonitorFormalCode(String monitorFormalCode) {
        this.monitorFormalCode = monitorFormalCode;
    }

    public void setMonitorPracticeCode(String monitorPracticeCode) {
        this.monitorPracticeCode = monitorPracticeCode;
    }

    public void setNeedBookExamTime(Integer needBookExamTime) {
        this.needBookExamTime = needBookExamTime;
    }

    public void setReExamId(String reExamId) {
        this.reExamId = reExamId;
    }

    public void setReExamLabel(String reExamLabel) {
        this.reExamLabel = reExamLabel;
    }

    /**
     * Keeps the caller's ExamReceiveInfo reference rather than a copy.
     */
    public void setReceiveInfo(ExamReceiveInfo receiveInfo) {
        this.receiveInfo = receiveInfo;
    }

    public void setRemainingTime(Integer remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setSpecialLogoUrl(String specialLogoUrl) {
        this.specialLogoUrl = specialLogoUrl;
    }

    public void setSpecialtyId(String specialtyId) {
        this.specialtyId = specialtyId;
    }

    public void setSpecialtyName(String specialtyName) {
        this.specialtyName = specialtyName;
    }

    public void setStatusSort(Integer statusSort) {
        this.statusSort = statusSort;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getSubjectList; passing a copy avoids that sharing.
     */
    public void setSubjectList(List<ExamSubject> subjectList) {
        this.subjectList = subjectList;
    }

    /**
     * Keeps the caller's list reference, with the same sharing as setSubjectList.
     */
    public void setSystemAudioList(List<ExamAudio> systemAudioList) {
        this.systemAudioList = systemAudioList;
    }
}
