/*
 * Groups a list of exams with a list of system audio items, where each Exam is one row that a
 * multi-type list adapter can render. Exam is a flat bean in which most members read or replace
 * one field. A set of is/can methods turn integer status flags into booleans by comparing each
 * with a single code, so any other value, including an unset 0, reads as false. Equality and
 * hashing of Exam look only at the exam id, the duration and a few status codes, so two rows that
 * differ elsewhere compare equal.
 */
package com.obrozo.gradetest.data.musicbasic;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obrozo.gradetest.data.ExamSubjectAudio;
import com.obrozo.gradetest.util.StringUtil;

import java.util.List;
import java.util.Objects;

/**
 * Only getters are declared here, so nothing in this class assigns examList or systemAudioList;
 * both return null until the fields are filled by other means, and callers receive the stored list
 * itself, not a copy.
 */
public class MusicBasicList {

    /** 认证考试 */
    private List<Exam> examList;
    /** 系统-音频列表 */
    private List<ExamSubjectAudio> systemAudioList;


    public List<Exam> getExamList() {
        return examList;
    }

    public List<ExamSubjectAudio> getSystemAudioList() {
        return systemAudioList;
    }

    /**
     * Implementing MultiItemEntity from the imported adapter library lets a multi-type adapter
     * pick a layout per row from getItemType, which returns the itemType field set through
     * setItemType.
     */
    public static class Exam implements MultiItemEntity {
        private String agentId;
        private String agentName;
        private String batchId;
        /**
         * Raw batch mode code, read and written as-is by getBatchMode and setBatchMode with no
         * check on its value.
         */
        private int batchMode;
        private String batchName;
        private String beginTime;
        /** 是否启用选曲(状态，1启动，其他不启动) */
        private int isChoiceScene;
        private int durationTime;
        private String endTime;
        /** 成绩评定状态(是否需要评分，1需要，其他不需要) */
        private int evaluateStatus;
        private String examId;
        private String examNotice;
        /** 成绩 */
        private Double examScore;
        /**
         * Raw status code that takes part in equals and hashCode, so changing it through
         * setExamStatus changes how the row compares.
         */
        private int examStatus;
        /** 限定可退出次数 */
        private int exitCount;
        /** 是否允许退出考试 */
        private boolean isAllowExit;
        /** 音频自动播放 */
        private boolean isAutoMusic;
        /** 考试时长内是否可交卷(状态，1可交卷，其他不可) */
        private int isCanSubmit;
        /** 是否在考试可答题时段内，true在，false不在 */
        private boolean isDuringTime;
        /**
         * isLate() is true only for 1; any other value, such as 0 or 2, reads as not late, while
         * setIsLate stores the raw code.
         */
        private int isLate;
        private boolean isNeedMonitor;
        /**
         * Kept as an int: isPush() is true only for 1, while getIsPush() exposes the raw code; the
         * field is part of equals and hashCode.
         */
        private int isPush;
        /**
         * Layout selector returned by getItemType; it stays 0 until setItemType is called.
         */
        private int itemType;
        /** 补测时间 */
        private String lateDateTime;
        /** 可迟到时长 */
        private int lateSurplusTime;
        /** 迟到时长 */
        private int lateTime;
        private String waitTime;
        private String monitorCode;
        /**
         * isMonitorSubmit() treats only code 3 as submitted; getMonitorStatus returns the raw
         * code, and the field also takes part in equality.
         */
        private int monitorStatus;
        private String orgExamId;
        private String organizationId;
        private String organizationName;
        /** 考前准备 */
        private String prepareTip;
        /**
         * Read only through isPushScore, which is true for 1; no setter is declared for it.
         */
        private int pushScore;
        private int recordNum;
        /** 参考图片 */
        private String referencePicture;
        /** 拍摄张数 */
        private int shootCount;
        /** 拍摄要求 */
        private String shootDemand;
        private String signTime;
        private String specialtyId;
        private String specialtyName;
        /** 排序状态(列表展示用于状态区分和排序) */
        private int statusSort;
        /** 考试类型 */
        private int type;
        /** 上传进度 */
        private int uploadProgress;



        @Override
        public int getItemType() {
            return itemType;
        }

        public String getOrganizationName() {
            return organizationName;
        }

        public String getBatchName() {
            return batchName;
        }

        public String getOrganizationId() {
            return organizationId;
        }

        public String getBatchId() {
            return batchId;
        }

        public String getOrgExamId() {
            return orgExamId;
        }

        public void setMonitorCode(String monitorCode) {
            this.monitorCode = monitorCode;
        }

        public void setPrepareTip(String prepareTip) {
            this.prepareTip = prepareTip;
        }

        public void setShootDemand(String shootDemand) {
            this.shootDemand = shootDemand;
        }

        public void setShootCount(int shootCount) {
            this.shootCount = shootCount;
        }

        /**
         * True only when masterSubmitStatus is 2; with 1, 3 or the default 0 it is false, and that
         * field has no setter in this class.
         */
        public boolean isMasterSubmitted() {
            return masterSubmitStatus == 2;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getAgentName() {
            return agentName;
        }

        public int getFromBeginDuration() {
            return fromBeginDuration;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public int getFromBeginAnswerDuration() {
            return fromBeginAnswerDuration;
        }

        public String getSignTime() {
            return signTime;
        }

        /**
         * These fields are declared after methods that read them; Java resolves members regardless
         * of order, so their placement has no effect on behaviour.
         */
        private int fromBeginDuration;
        private String finishTime;
        private int fromBeginAnswerDuration;

        /** 主办方复核状态 */
        private int masterSubmitStatus;

        public boolean isPushScore() {
            return 1 == pushScore;
        }

        public boolean isCanSubmit() {
            return 1 == isCanSubmit;
        }

        public String getPrepareTip() {
            return prepareTip;
        }

        public boolean isLate() {
            return 1 == isLate;
        }

        public boolean isDuringTime() {
            return isDuringTime;
        }

        public String getLateDateTime() {
            return lateDateTime;
        }

        public int getLateSurplusTime() {
            return lateSurplusTime;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public int getBatchMode() {
            return batchMode;
        }

        public Double getExamScore() {
            return examScore;
        }

        /** 成绩保留两位小数，无成绩时为 0.00 */
        public String getExamScoreStr() {
            // The field is copied into a local so the null check and the formatting use the same
            // reference, even if the field is reassigned between the two steps.
            Double examScore = this.examScore;
            if (examScore == null) {
                return "0.00";
            }
            // Formatting is delegated to StringUtil.format2 with a two-decimal pattern; only the
            // null case is handled here.
            return StringUtil.format2("%.2f", examScore);
        }

        public int getExamStatus() {
            return examStatus;
        }

        public String getSpecialtyName() {
            return specialtyName;
        }

        public String getSpecialtyId() {
            return specialtyId;
        }

        /**
         * Returns the raw isChoiceScene code, not a boolean, so callers compare it with 1
         * themselves; no setter is declared.
         */
        public int getChoiceSceneStatus() {
            return isChoiceScene;
        }
        public boolean isPush() {
            return isPush == 1;
        }

        /** 获取 是否考试需要监控 */
        public boolean isNeedMonitor() {
            return isNeedMonitor;
        }

        public String getExamId() {
            return examId;
        }

        /**
         * Despite the get prefix this returns a boolean: true only when evaluateStatus is 1.
         */
        public boolean getEvaluateStatus() {
            return 1 == evaluateStatus;
        }

        public int getStatusSort() {
            return statusSort;
        }

        public int getDurationTime() {
            return durationTime;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getGradeId() {
            return gradeId;
        }

        public int getShootCount() {
            return shootCount;
        }

        public String getReferencePicture() {
            return referencePicture;
        }

        public int getRecordNum() {
            return recordNum;
        }

        public String getWaitTime() {
            return waitTime;
        }

        private String gradeName;
        private String gradeId;
        /**
         * Read by getExitTime and replaced whole by setExitTime; this class never adds to it, so
         * any accumulation happens in the caller.
         */
        private int exitTime;

        public boolean isMonitorSubmit() {
            return 3 == monitorStatus;
        }

        /**
         * True only when canContinueExam is 1; that field has no setter here, so this method is
         * its only read path.
         */
        public boolean canContinueExam() {
            return 1 == canContinueExam;
        }


        public boolean isAllowExit() {
            return isAllowExit;
        }

        public int getMonitorStatus() {
            return monitorStatus;
        }

        /** 是否可以继续考试, 1:可以 0:不可以 */
        private int canContinueExam;

        /** 是否音频自动播放 */
        public boolean isAutoMusic() {
            return isAutoMusic;
        }

        public void setAutoMusic(boolean autoMusic) {
            isAutoMusic = autoMusic;
        }

        /** 是否允许退出考试 */
        public void setAllowExit(boolean allowExit) {
            isAllowExit = allowExit;
        }

        public void setDuringTime(boolean duringTime) {
            isDuringTime = duringTime;
        }

        public String getMonitorCode() {
            return monitorCode;
        }

        public int getIsPush() {
            return isPush;
        }

        /** 考试-答题中-上传进度 */
        public int getUploadProgress() {
            return uploadProgress;
        }

        /**
         * interruptNum has no setter in this class; this getter is its only access path.
         */
        public int getInterruptNum() {
            return interruptNum;
        }

        /** 记录中断次数 */
        private int interruptNum;

        /** 获取本次考试累计中断时长 */
        public int getExitTime() {
            return exitTime;
        }

        public int getExitCount() {
            return exitCount;
        }

        public int getLateTime() {
            return lateTime;
        }

        /**
         * Overwrites the remaining late allowance directly; lateSurplusTime is outside equals and
         * hashCode, so updating it leaves equality unchanged.
         */
        public void setLateSurplusTime(int lateSurplusTime) {
            this.lateSurplusTime = lateSurplusTime;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // getClass is compared instead of using instanceof, so an instance of any subclass
            // never equals an Exam, even with identical fields.
            if (object == null || object.getClass() != Exam.class) {
                return false;
            }
            Exam exam = (Exam) object;
            // Only examId, durationTime, examStatus, monitorStatus, evaluateStatus and isPush are
            // compared; for example two Exams with examId "a", durationTime 60 and the other
            // compared codes matching are equal even if one has uploadProgress 40 and the other
            // 90.
            return durationTime == exam.durationTime && examStatus == exam.examStatus
                    && monitorStatus == exam.monitorStatus
                    && evaluateStatus == exam.evaluateStatus && isPush == exam.isPush
                    && Objects.equals(examId, exam.examId);
        }

        @Override
        public int hashCode() {
            // Hashes a subset of the fields equals compares, leaving out evaluateStatus, so equal
            // objects always get equal hashes; two exams differing only in evaluateStatus share a
            // hash but are not equal.
            return Objects.hash(examId, durationTime, examStatus, monitorStatus, isPush);
        }
        /** 公告通知 */
        public String getExamNotice() {
            return examNotice;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getShootDemand() {
            return shootDemand;
        }

        public void setBatchMode(int batchMode) {
            this.batchMode = batchMode;
        }

        /** 项目名称 */
        public void setBatchName(String batchName) {
            this.batchName = batchName;
        }

        /** 作品数 */
        public void setRecordNum(int recordNum) {
            this.recordNum = recordNum;
        }


        /**
         * durationTime is an equality and hash field, so changing it on an Exam already held in a
         * HashSet or used as a HashMap key changes its hash and the collection may no longer find
         * it.
         */
        public void setDurationTime(int time) {
            durationTime = time;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }


        public void setExitTime(int exitTime) {
            this.exitTime = exitTime;
        }


        public void setExamId(String examId) {
            this.examId = examId;
        }

        public void setIsLate(int isLate) {
            this.isLate = isLate;
        }

        public void setMonitorStatus(int monitorStatus) {
            this.monitorStatus = monitorStatus;
        }

        /** 考试状态 */
        public void setExamStatus(int status) {
            examStatus = status;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setEvaluateStatus(int evaluateStatus) {
            this.evaluateStatus = evaluateStatus;
        }

        public void setExitCount(int exitCount) {
            this.exitCount = exitCount;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        public void setFromBeginAnswerDuration(int fromBeginAnswerDuration) {
            this.fromBeginAnswerDuration = fromBeginAnswerDuration;
        }

        public void setFromBeginDuration(int fromBeginDuration) {
            this.fromBeginDuration = fromBeginDuration;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setNeedMonitor(boolean needMonitor) {
            isNeedMonitor = needMonitor;
        }

        public void setOrganizationId(String organizationId) {
            this.organizationId = organizationId;
        }

        public void setOrganizationName(String organizationName) {
            this.organizationName = organizationName;
        }

        public void setReferencePicture(String referencePicture) {
            this.referencePicture = referencePicture;
        }

        public void setSignTime(String signTime) {
            this.signTime = signTime;
        }

        public void setSpecialtyId(String specialtyId) {
            this.specialtyId = specialtyId;
        }

        public void setSpecialtyName(String specialtyName) {
            this.specialtyName = specialtyName;
        }

        public void setStatusSort(int statusSort) {
            this.statusSort = statusSort;
        }

        /**
         * Stores the value without range checks; like lateSurplusTime, uploadProgress is outside
         * equals and hashCode.
         */
        public void setUploadProgress(int uploadProgress) {
            this.uploadProgress = uploadProgress;
        }
    }

}
