/*
 * Describes one exam recording as a serializable bean: the examinee and subject, the local and
 * remote video file, the recording, upload and download states, timing, and extra resources such
 * as tunes, voices and questions. Identity rests on id alone, because equals and hashCode look at
 * no other field. Two records with the same id therefore match in sets and maps whatever else they
 * hold. The full constructor fills only the fields declared at the top of the class. Two boxed
 * flags get defaults when read, and the video info accessors log each non-null value.
 */
package com.obrozo.gradetest.data;

import com.obrozo.gradetest.data.musicbasic.MusicBasicQuestion;
import com.obrozo.lib.log.Logger;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * No field is transient, so every list, map and VideoInfo held at run time must itself be
 * serializable, or writing the record throws NotSerializableException.
 */
public class ExamRecord implements Serializable {
    /**
     * Because this value is fixed, adding or removing fields keeps earlier serialized records
     * readable under the default serialization rules. Changing the number makes data written
     * before the change fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -6929098460857715262L;

    /**
     * Leaves every field at its default: numbers are 0, primitive flags false and references null.
     * So getAllowExit returns true and getInterrupted returns false until they are set.
     */
    public ExamRecord() {
    }

    /**
     * The only input to equals and hashCode, so changing it while the record sits in a HashSet or
     * is a HashMap key leaves that entry in the wrong bucket.
     */
    private Long id;
    private String examineeId;
    private String collegeId;
    private String collegeName;
    private String batchName;
    private String batchId;
    private String specialtyId;
    private String specialtyName;
    private String branchId;
    private String branchName;
    private String subjectName;
    /**
     * The three status codes are plain ints, and their setters store any value without a range
     * check.
     */
    private int recordStatus;
    private int uploadStatus;
    private int downloadStatus;
    private Integer allowedMaxRecordTime;
    /**
     * The boxed Integer fields can be null, and unboxing a null from their getters into an int
     * throws NullPointerException.
     */
    private Integer recordIndex;
    private Integer screenDirection;
    /**
     * Two getter and setter pairs, getIsLandscape/setIsLandscape and getLandscape/setLandscape,
     * read and write this same field. It stays null until one of the setters runs.
     */
    private Boolean isLandscape;
    private Integer subjectType;
    private Integer subjectIndex;
    private Integer subjectCount;
    private String fileLocalPath;
    private String fileMd5Value;
    private String fileOssPath;
    private String examId;
    private String examSubjectId;
    private String subjectId;
    private String gradeSubjectId;
    private int recordDuration;
    private String questionId;
    /**
     * The start and end times are set independently. Nothing here keeps the end at or after the
     * start, or ties either one to recordDuration.
     */
    private long recordStartTime;
    private long recordEndTime;
    private int uploadProgress;
    /**
     * Kept as a raw string and never parsed in this class.
     */
    private String extraJson;
    private int isDeleteExamVideo;
    private int examType;
    private int gradeType;
    private String recordID;
    /**
     * Null means unset, and getAllowExit reports that as true.
     */
    private Boolean allowExit;
    /**
     * Stored by reference, both through the constructor and through setSlices.
     */
    private List<UploadSlice> slices;
    private int examFrontDuration;
    /**
     * Null means unset, and getInterrupted reports that as false.
     */
    private Boolean interrupted;

    private List<Tune> tuneList;

    /**
     * Assigns each parameter to the field of the same name, without checks or copies, so lists
     * keep the caller's references. batchName comes before batchId here, unlike the id-then-name
     * order of the college, specialty and branch pairs. Many neighbouring parameters share a type,
     * so swapped arguments still compile. Fields declared after the accessors are not parameters
     * and keep their defaults.
     */
    public ExamRecord(Long id, String examineeId, String collegeId, String collegeName, String batchName,
            String batchId, String specialtyId, String specialtyName, String branchId, String branchName,
            String subjectName, int recordStatus, int uploadStatus, int downloadStatus, Integer allowedMaxRecordTime,
            Integer recordIndex, Integer screenDirection, Boolean isLandscape, Integer subjectType,
            Integer subjectIndex, Integer subjectCount, String fileLocalPath, String fileMd5Value, String fileOssPath,
            String examId, String examSubjectId, String subjectId, String gradeSubjectId, int recordDuration,
            String questionId, long recordStartTime, long recordEndTime, int uploadProgress, String extraJson,
            int isDeleteExamVideo, int examType, int gradeType, String recordID, Boolean allowExit,
            List<UploadSlice> slices, int examFrontDuration, Boolean interrupted, List<Tune> tuneList) {
        this.id = id;
        this.examineeId = examineeId;
        this.collegeId = collegeId;
        this.collegeName = collegeName;
        this.batchName = batchName;
        this.batchId = batchId;
        this.specialtyId = specialtyId;
        this.specialtyName = specialtyName;
        this.branchId = branchId;
        this.branchName = branchName;
        this.subjectName = subjectName;
        this.recordStatus = recordStatus;
        this.uploadStatus = uploadStatus;
        this.downloadStatus = downloadStatus;
        this.allowedMaxRecordTime = allowedMaxRecordTime;
        this.recordIndex = recordIndex;
        this.screenDirection = screenDirection;
        this.isLandscape = isLandscape;
        this.subjectType = subjectType;
        this.subjectIndex = subjectIndex;
        this.subjectCount = subjectCount;
        this.fileLocalPath = fileLocalPath;
        this.fileMd5Value = fileMd5Value;
        this.fileOssPath = fileOssPath;
        this.examId = examId;
        this.examSubjectId = examSubjectId;
        this.subjectId = subjectId;
        this.gradeSubjectId = gradeSubjectId;
        this.recordDuration = recordDuration;
        this.questionId = questionId;
        this.recordStartTime = recordStartTime;
        this.recordEndTime = recordEndTime;
        this.uploadProgress = uploadProgress;
        this.extraJson = extraJson;
        this.isDeleteExamVideo = isDeleteExamVideo;
        this.examType = examType;
        this.gradeType = gradeType;
        this.recordID = recordID;
        this.allowExit = allowExit;
        this.slices = slices;
        this.examFrontDuration = examFrontDuration;
        this.interrupted = interrupted;
        this.tuneList = tuneList;
    }

    /**
     * Returns true for any ExamRecord, subclasses included through instanceof, whose id equals
     * this one's. Two null ids count as equal, so any two records that have no id yet match each
     * other. Every other field is ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (o instanceof ExamRecord) {
            ExamRecord r = (ExamRecord) o;
            return id == null ? r.id == null : id.equals(r.id);
        } else {
            return false;
        }
    }

    /**
     * Hashes only id so that it agrees with equals: 31 * 17 plus the id's hash. A null id gives
     * 527, and id 5L gives 527 + 5 = 532.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 17;
        result = prime * result + (id == null ? 0 : id.hashCode());
        return result;
    }

    /**
     * Returns true when the field is null, so only an explicit false makes this getter return
     * false.
     */
    public Boolean getAllowExit() {
        return allowExit == null ? true : allowExit;
    }

    public Integer getAllowedMaxRecordTime() {
        return allowedMaxRecordTime;
    }

    public String getBatchId() {
        return batchId;
    }

    public int getBatchMode() {
        return batchMode;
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

    public String getCategoryName() {
        return categoryName;
    }

    public String getCollegeId() {
        return collegeId;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public String getDisplayImageUrl() {
        return this.displayImageUrl;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public int getExamDuration() {
        return examDuration;
    }

    public int getExamFrontDuration() {
        return examFrontDuration;
    }

    public String getExamId() {
        return examId;
    }

    public String getExamSubjectId() {
        return examSubjectId;
    }

    public int getExamType() {
        return examType;
    }

    public String getExamineeId() {
        return examineeId;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public String getFileLocalPath() {
        return this.fileLocalPath;
    }

    public String getFileMd5Value() {
        return fileMd5Value;
    }

    public String getFileOssPath() {
        return fileOssPath;
    }

    public String getGradeSubjectId() {
        return gradeSubjectId;
    }

    public int getGradeType() {
        return gradeType;
    }

    public Long getId() {
        return id;
    }

    /**
     * Returns false when the field is null, so only an explicit true is reported as interrupted.
     */
    public Boolean getInterrupted() {
        return interrupted == null ? false : interrupted;
    }

    public int getIsDeleteExamVideo() {
        return isDeleteExamVideo;
    }

    public int getIsDuringAndAllowRedoType() {
        return isDuringAndAllowRedoType;
    }

    /**
     * Reads the same field as getLandscape and may return null when no orientation was ever set.
     */
    public Boolean getIsLandscape() {
        return isLandscape;
    }

    public int getIsOverRedoTime() {
        return isOverRedoTime;
    }

    public Boolean getLandscape() {
        return isLandscape;
    }

    public String getMonitorCode() {
        return monitorCode;
    }

    public int getMusicBasicPrepareTime() {
        return this.musicBasicPrepareTime;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this record.
     */
    public List<MusicBasicQuestion> getMusicBasicQuestionList() {
        return this.musicBasicQuestionList;
    }

    public int getPrepareDuration() {
        return prepareDuration;
    }

    public String getPrepareTip() {
        return prepareTip;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getRecordDuration() {
        return recordDuration;
    }

    public long getRecordEndTime() {
        return recordEndTime;
    }

    public String getRecordID() {
        return recordID;
    }

    public Integer getRecordIndex() {
        return recordIndex;
    }

    public long getRecordStartTime() {
        return recordStartTime;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public String getReferencePicture() {
        return this.referencePicture;
    }

    /**
     * Returns the stored map itself and may be null when nothing was set.
     */
    public Map<String, String> getResMap() {
        return this.resMap;
    }

    public Integer getScreenDirection() {
        return screenDirection;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this record's slices.
     */
    public List<UploadSlice> getSlices() {
        return slices;
    }

    public String getSpecialtyId() {
        return specialtyId;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public Integer getSubjectCount() {
        return subjectCount;
    }

    public String getSubjectGroupId() {
        return this.subjectGroupId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public Integer getSubjectIndex() {
        return subjectIndex;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public Integer getSubjectType() {
        return subjectType;
    }

    public List<ExamSubjectAudio> getSubjectVoices() {
        return this.subjectVoices;
    }

    public List<ExamSubjectAudio> getSystemVoices() {
        return this.systemVoices;
    }

    public List<Tune> getTuneList() {
        return tuneList;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    /**
     * Every read of a non-null value logs it, which also calls its toString. A null value is
     * returned without a log line.
     */
    public VideoInfo getVideoInfo() {
        if (this.videoInfo != null) {
            Logger.logInfo("getVideoInfo:" + this.videoInfo, false);
        }
        return this.videoInfo;
    }

    public long getVideoInfoSaveStartAt() {
        return this.videoInfoSaveStartAt;
    }

    public boolean isAdjustDisplay() {
        return adjustDisplay;
    }

    public boolean isEarphoneEnable() {
        return isEarphoneEnable;
    }

    public boolean isFailLoadLargeImage() {
        return this.failLoadLargeImage;
    }

    public boolean isNeedDelayCommit() {
        return needDelayCommit;
    }

    public boolean isNeedMonitor() {
        return needMonitor;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isSigned() {
        return this.signed;
    }

    public void setAdjustDisplay(boolean adjustDisplay) {
        this.adjustDisplay = adjustDisplay;
    }

    public void setAllowExit(Boolean allowExit) {
        this.allowExit = allowExit;
    }

    public void setAllowedMaxRecordTime(Integer allowedMaxRecordTime) {
        this.allowedMaxRecordTime = allowedMaxRecordTime;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setBatchMode(int batchMode) {
        this.batchMode = batchMode;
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

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCollegeId(String collegeId) {
        this.collegeId = collegeId;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public void setDisplayImageUrl(String displayImageUrl) {
        this.displayImageUrl = displayImageUrl;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setEarphoneEnable(boolean earphoneEnable) {
        isEarphoneEnable = earphoneEnable;
    }

    public void setExamDuration(int examDuration) {
        this.examDuration = examDuration;
    }

    public void setExamFrontDuration(int examFrontDuration) {
        this.examFrontDuration = examFrontDuration;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setExamSubjectId(String examSubjectId) {
        this.examSubjectId = examSubjectId;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public void setExamineeId(String examineeId) {
        this.examineeId = examineeId;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public void setFailLoadLargeImage(boolean failLoadLargeImage) {
        this.failLoadLargeImage = failLoadLargeImage;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public void setFileMd5Value(String fileMd5Value) {
        this.fileMd5Value = fileMd5Value;
    }

    public void setFileOssPath(String fileOssPath) {
        this.fileOssPath = fileOssPath;
    }

    public void setGradeSubjectId(String gradeSubjectId) {
        this.gradeSubjectId = gradeSubjectId;
    }

    public void setGradeType(int gradeType) {
        this.gradeType = gradeType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInterrupted(Boolean interrupted) {
        this.interrupted = interrupted;
    }

    public void setIsDeleteExamVideo(int isDeleteExamVideo) {
        this.isDeleteExamVideo = isDeleteExamVideo;
    }

    public void setIsDuringAndAllowRedoType(int isDuringAndAllowRedoType) {
        this.isDuringAndAllowRedoType = isDuringAndAllowRedoType;
    }

    /**
     * Has the same effect as setLandscape. Passing null puts the orientation back to unset.
     */
    public void setIsLandscape(Boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    public void setIsOverRedoTime(int isOverRedoTime) {
        this.isOverRedoTime = isOverRedoTime;
    }

    /**
     * 是否横屏
     */
    public void setLandscape(Boolean landscape) {
        isLandscape = landscape;
    }

    public void setMonitorCode(String monitorCode) {
        this.monitorCode = monitorCode;
    }

    public void setMusicBasicPrepareTime(int musicBasicPrepareTime) {
        this.musicBasicPrepareTime = musicBasicPrepareTime;
    }

    public void setMusicBasicQuestionList(List<MusicBasicQuestion> musicBasicQuestionList) {
        this.musicBasicQuestionList = musicBasicQuestionList;
    }

    public void setNeedDelayCommit(boolean needDelayCommit) {
        this.needDelayCommit = needDelayCommit;
    }

    public void setNeedMonitor(boolean needMonitor) {
        this.needMonitor = needMonitor;
    }

    public void setPrepareDuration(int prepareDuration) {
        this.prepareDuration = prepareDuration;
    }

    public void setPrepareTip(String prepareTip) {
        this.prepareTip = prepareTip;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setRecordDuration(int recordDuration) {
        this.recordDuration = recordDuration;
    }

    public void setRecordEndTime(long recordEndTime) {
        this.recordEndTime = recordEndTime;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public void setRecordIndex(Integer recordIndex) {
        this.recordIndex = recordIndex;
    }

    public void setRecordStartTime(long recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setReferencePicture(String referencePicture) {
        this.referencePicture = referencePicture;
    }

    public void setResMap(Map<String, String> resMap) {
        this.resMap = resMap;
    }

    public void setScreenDirection(Integer screenDirection) {
        this.screenDirection = screenDirection;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public void setSlices(List<UploadSlice> slices) {
        this.slices = slices;
    }

    public void setSpecialtyId(String specialtyId) {
        this.specialtyId = specialtyId;
    }

    public void setSpecialtyName(String specialtyName) {
        this.specialtyName = specialtyName;
    }

    public void setSubjectCount(Integer subjectCount) {
        this.subjectCount = subjectCount;
    }

    public void setSubjectGroupId(String subjectGroupId) {
        this.subjectGroupId = subjectGroupId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectIndex(Integer subjectIndex) {
        this.subjectIndex = subjectIndex;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSubjectType(Integer subjectType) {
        this.subjectType = subjectType;
    }

    public void setSubjectVoices(List<ExamSubjectAudio> subjectVoices) {
        this.subjectVoices = subjectVoices;
    }

    public void setSystemVoices(List<ExamSubjectAudio> systemVoices) {
        this.systemVoices = systemVoices;
    }

    public void setTuneList(List<Tune> tuneList) {
        this.tuneList = tuneList;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * Logs a non-null value before storing it. Passing null clears the field silently.
     */
    public void setVideoInfo(VideoInfo videoInfo) {
        if (videoInfo != null) {
            Logger.logInfo("setVideoInfo:" + videoInfo, false);
        }
        this.videoInfo = videoInfo;
    }

    public void setVideoInfoSaveStartAt(long videoInfoSaveStartAt) {
        this.videoInfoSaveStartAt = videoInfoSaveStartAt;
    }

    /**
     * None of the fields from here down are constructor parameters. They start at their defaults
     * and change only through setters or, for the public ones, direct writes.
     */
    private boolean adjustDisplay;
    private int batchMode;
    private String categoryName;
    private String displayImageUrl;
    private int examDuration;
    /**
     * Public, so callers can write it directly as well as through setFailLoadLargeImage, and both
     * paths change the same field.
     */
    public boolean failLoadLargeImage;
    private int isDuringAndAllowRedoType;
    private boolean isEarphoneEnable;
    private int isOverRedoTime;
    private String monitorCode;
    private int musicBasicPrepareTime;
    /**
     * Held by reference, as set through setMusicBasicQuestionList, and null until then.
     */
    private List<MusicBasicQuestion> musicBasicQuestionList;
    private boolean needDelayCommit;
    private boolean needMonitor;
    private int prepareDuration;
    private String prepareTip;
    private String referencePicture;
    private Map<String, String> resMap;
    /**
     * Public like failLoadLargeImage, so direct writes and setSelected change the same field.
     */
    public boolean selected;
    private boolean signed;
    private String subjectGroupId;
    private List<ExamSubjectAudio> subjectVoices;
    private List<ExamSubjectAudio> systemVoices;
    /**
     * Reached only through the logging accessors or through serialization.
     */
    private VideoInfo videoInfo;
    /**
     * Public, so it can be assigned directly as well as through setVideoInfoSaveStartAt.
     */
    public long videoInfoSaveStartAt;
}
