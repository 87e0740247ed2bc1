/*
 * Builds, checks and submits local exam recording records (ExamRecord) and turns exam state into
 * UI states and prompt texts. The create methods copy exam and subject fields into a new record,
 * derive its local video path and fill a map from audio resource URLs to local files, which the
 * voice lookups later read. Before submission, records are checked for an existing local file and
 * for usable VideoInfo metadata, grouped by subject, reduced to the selected ones, and then queued
 * on VideoUploader or handed to the upload selection screen through a sticky EventBus event.
 * Status methods rewrite upload status through DbManager and post UI events. The class keeps no
 * state of its own; everything it reads lives in the database, the user and subject sessions, or
 * the objects passed in.
 */
package com.obrozo.gradetest.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obrozo.gradetest.App;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.constant.ExamConst;
import com.obrozo.gradetest.data.ChooseExamQuestion;
import com.obrozo.gradetest.data.EnrolledSpecialty;
import com.obrozo.gradetest.data.ExamInfo2;
import com.obrozo.gradetest.data.ExamOperationContent;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.ExamSubject;
import com.obrozo.gradetest.data.ExamSubjectAudio;
import com.obrozo.gradetest.data.ExamSubjectQuestion;
import com.obrozo.gradetest.data.ExamType;
import com.obrozo.gradetest.data.ExamUiStatus;
import com.obrozo.gradetest.data.GradeSubjectQuestion;
import com.obrozo.gradetest.data.GradeType;
import com.obrozo.gradetest.data.Question;
import com.obrozo.gradetest.data.QuestionGroup;
import com.obrozo.gradetest.data.SpecialityExam;
import com.obrozo.gradetest.data.SubjectInfo;
import com.obrozo.gradetest.data.Tune;
import com.obrozo.gradetest.data.UploadSlice;
import com.obrozo.gradetest.data.VideoInfo;
import com.obrozo.gradetest.data.musicbasic.MusicBasicList;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.db.SubjectInfoSession;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.event.DeliverRecords4UploadSelect;
import com.obrozo.gradetest.event.ExamFailEvent;
import com.obrozo.gradetest.event.UpdateFailUiEvent;
import com.obrozo.gradetest.module.submit.UploadSelectActivity;
import com.obrozo.gradetest.util.upload.VideoUploader;
import com.obrozo.gradetest.widget.dialog.CheckImgAdvancedDialog;
import com.obrozo.gradetest.widget.dialog.CheckImgDialog;
import com.obrozo.gradetest.zego.MyZegoHelper;
import com.obrozo.lib.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ExamUtil {

    /**
     * Builds a record for one subject of an exam. The subject's record number is used as the
     * record index unchanged, whereas createQuestionRecord adds 1. The record starts with upload
     * status 6 and record status 2, and its remote file path is taken from the subject's video
     * URL.
     */
    public static ExamRecord createSubjectRecord(SpecialityExam exam, ExamSubject subject,
                                                 int subjectIndex, boolean tuneListEmpty) {
        String examineeId = UserInfoSession.getExamineeId();
        int recordIndex = subject.getRecordNumber();
        ExamRecord record = new ExamRecord();
        record.setExamineeId(examineeId);
        record.setCollegeId(exam.getCollegeId());
        record.setCollegeName(exam.getCollegeName());
        record.setBatchId(exam.getBatchId());
        record.setBatchName(exam.getBatchName());
        record.setSpecialtyId(exam.getSpecialtyId());
        record.setSpecialtyName(exam.getSpecialtyName());
        record.setBranchId(exam.getGradeId());
        record.setBranchName(exam.getBranchName());
        //subject
        record.setSubjectId(subject.getSubjectId());
        record.setSubjectName(subject.getSubjectName());
        //record
        record.setUploadStatus(6);
        record.setRecordStatus(2);
        record.setAllowedMaxRecordTime(subject.getAllowedMaxRecordTime());
        record.setRecordIndex(recordIndex);
        record.setGradeSubjectId(subject.getGradeSubjectId());
        record.setScreenDirection(subject.getScreenDirection());
        record.setSubjectType(subject.getSubjectType());
        record.setSubjectIndex(subjectIndex);
        record.setAllowExit(exam.getIsAllowExit());
        record.setSubjectCount(exam.getSubjectList().size());
        record.setExamSubjectId(subject.getExamSubjectId());
        record.setLandscape(false);
        record.setFileOssPath(subject.getVideoUrl());
        // Must run after the record index and examSubjectId have been set above, because the path
        // is derived from both; calling it earlier would produce a path built from empty values.
        assignLocalFilePath(record);
        record.setExamId(exam.getExamId());
        record.setRecordDuration(subject.getRecordDuration());
        record.setIsDeleteExamVideo(getDeleteVideoFlag(exam, subject.getSubjectType()));//通过exam获取subject是否保留
        ExamRecordHelper.setBatchId(record, exam.getBatchId());
        // Runs last so the record already holds its ids when its audio lists, prepare duration and
        // resource map are attached.
        fillResourceMap(exam, subject, record);
        return record;
    }


    /**
     * 针对已经提交的科目,更新数据库
     */
    public static void adjustSubmittedSubjectStatus(String examId, String examSubjectId) {
        Logger.logError("updateSubjectWhenSubmitted，examId=" + examId + ", examSubjectId=" + examSubjectId);
        // Without a stored record that has an id there is nothing to update, so the method stops
        // after logging.
        ExamRecord record = DbManager.getInstance().getBestSubmittedRecord(examId, examSubjectId);
        if (record == null || record.getId() == null) {
            Logger.logError("record == null || record.getId() == null");
            return;
        }
        boolean shouldUpdate = false;
        int uploadStatus = record.getUploadStatus();
        // Only a status other than 6 is rewritten. Calling this again for the same subject finds
        // status 6, skips the database write and the UI event, and only logs that no update is
        // needed.
        if (uploadStatus != 6) {
            shouldUpdate = true;
            record.setUploadStatus(6);
        }
        if (shouldUpdate) {
            Logger.logError("before update");
            DbManager.getInstance().updateExamRecord(record);
            Logger.logError("after update");
            // Posted only after the database write, so listeners that refresh the failure UI read
            // the new status.
            EventBus.getDefault().post(new UpdateFailUiEvent());
            Logger.logError(StringUtil.format2("need adjust upload status(examId=%s, examSubjectId=%s, examRecordId=%d, uploadStatus=%d)",
                    examId, examSubjectId, record.getId(), uploadStatus));
        } else {
            Logger.logInfo("该科目提交状态与接口一致，无需更新");
        }
    }

    /**
     * 考级被判定为失败时，把已触发提交记录的上传状态改为失败
     */
    public static void markExamFailed(String examId) {
        Logger.logError("考级被判定为失败，examId=" + examId);
        // Record statuses 1, 2, 3 and 4 are all turned into 5; any other status is left as it is.
        List<ExamRecord> records  = DbManager.getInstance().getSubmittedRecordsByExamId(examId);
        Logger.logInfo("该考级已触发提交数目=" + records.size());
        boolean shouldUpdate = false;
        if (records != null && records.size() > 0) {
            for (ExamRecord record : records) {
                if (record.getUploadStatus() == 1) {
                    shouldUpdate = true;
                    record.setUploadStatus(5);
                } else if (record.getUploadStatus() == 2) {
                    shouldUpdate = true;
                    record.setUploadStatus(5);
                } else if (record.getUploadStatus() == 3) {
                    shouldUpdate = true;
                    record.setUploadStatus(5);
                } else if (record.getUploadStatus() == 4) {
                    shouldUpdate = true;
                    record.setUploadStatus(5);
                }
            }
        }
        if (shouldUpdate) {
            Logger.logInfo("该考级有科目上传状态需要更新");
            // The whole list is written back, including records whose status did not change; the
            // fail event is posted only when at least one record changed.
            DbManager.getInstance().updateExamRecords(records);
            EventBus.getDefault().post(new ExamFailEvent(examId, ""));
        }
    }

    /**
     * 无VideoInfo数据时保存视频信息，并返回1
     */
    public static long safeVideoDuration(ExamRecord record) {
        VideoInfo videoInfo = record.getVideoInfo();
        if (videoInfo == null) {
            saveVideoInfo(record);
            return 1L;
        }
        if (videoInfo.getVideoDuration() == 0) {
            return 1L;
        }
        return videoInfo.getVideoDuration();
    }

    /**
     * Same rule as safeVideoDuration, applied to the height: a missing VideoInfo triggers a save
     * and gives 1, and a stored height of 0 also gives 1.
     */
    public static int safeVideoHeight(ExamRecord record) {
        VideoInfo videoInfo = record.getVideoInfo();

        if (videoInfo == null) {
            saveVideoInfo(record);
            return 1;
        }
        if (videoInfo.getHeight() == 0) {
            return 1;
        }
        return videoInfo.getHeight();
    }

    /**
     * Same rule applied to the width: a missing VideoInfo triggers a save and gives 1, and a
     * stored width of 0 gives 1.
     */
    public static int safeVideoWidth(ExamRecord record) {
        VideoInfo videoInfo = record.getVideoInfo();
        if (videoInfo == null) {
            saveVideoInfo(record);
            return 1;
        }
        if (videoInfo.getWidth() == 0) {
            return 1;
        }
        return videoInfo.getWidth();
    }

    /**
     * Example: a mock record with index 3 gives "第", the numeral from
     * StringUtil.toChineseNumeral(3), then "次模拟录制". A formal record leaves typeStr empty, so the
     * text ends in "次录制". A null record gives "".
     */
    public static String buildRecordTitle(ExamRecord record) {
        if (record == null) {
            return "";
        }
        String typeStr = "";
        if(ExamType.isMock(record.getExamType())){
            typeStr = "模拟";
        }
        return StringUtil.format2("第%s次%s录制",
                StringUtil.toChineseNumeral(record.getRecordIndex()), typeStr);
    }

    /**
     * Returns "" when the record is null, has no subject voices, or when the first type-0 voice
     * has no entry in the resource map.
     */
    public static String getFirstSubjectVoicePath(ExamRecord record) {
        if (record == null) return "";
        if (CollectionUtils.isNullOrEmpty(record.getSubjectVoices())) {
            return "";
        }
        String voicePath = "";
        for (ExamSubjectAudio voice : record.getSubjectVoices()) {
            if (voice.getType() != 0) {
                continue;
            }
            String temp = resolveResourcePath(record, voice.getResource());
            if (temp != null) {
                voicePath = temp;
            }
            // The loop stops at the first type-0 voice even if its path is empty, so later type-0
            // voices are never tried.
            break;
        }
        return voicePath;
    }

    /**
     * 根据横竖屏获取提示语音
     */
    public static String getOrientationVoicePath(ExamRecord record) {
        // Screen direction 1 selects system voice type 4 and direction 2 selects type 3; any other
        // direction falls back to type 2.
        if (record.getScreenDirection() == 1) {
            return getVoicePathByType(record, 4);
        } else if (record.getScreenDirection() == 2) {
            return getVoicePathByType(record, 3);
        }
        return getVoicePathByType(record, 2);
    }

    /**
     * Prepare duration plus record duration, for example 10 + 120 = 130; a null record gives 0.
     */
    public static int getTotalDuration(ExamRecord examRecord) {
        if(examRecord == null) return 0;
        return examRecord.getPrepareDuration()+examRecord.getRecordDuration();
    }


    /**
     * 检查文件参数异常，弹窗提醒(无弹窗默认视频正常)
     */
    public static String getAbnormalVideoWarning(ExamRecord currentRecord) {
        // The helper returns true when the video passes its checks, so a passing video gives null
        // (no dialog) and any other result gives the confirmation text.
        boolean videoDurationNormal = isVideoDurationAbnormal(currentRecord);
        if (videoDurationNormal) {
            return null;
        }
        return "检测到所选视频的参数异常，可能无法正常播放，是否仍要提交？";
    }

    /**
     * Looks up system voice type 8 and returns "" for a null record or when no such voice exists.
     */
    public static String getCueVoicePath(ExamRecord record) {
        if (record == null) return "";
        return ExamUtil.getVoicePathByType(record, 8);
    }

    /**
     * 获取科目切换时的语音
     */
    public static String getAlternateVoicePath(ExamRecord record) {
        if (record == null) return "";
        return ExamUtil.getVoicePathByType(record, 38);
    }

    /**
     * True only when the stored local path equals the path PathUtil derives from the remote (OSS)
     * path. A record with an empty examSubjectId is never counted as matched.
     */
    public static boolean isLocalFileMatched(ExamRecord examRecord) {
        if (examRecord == null || TextUtils.isEmpty(examRecord.getExamSubjectId())) return false;

        return PathUtil.getOnlineVideoFilePath(examRecord.getFileOssPath()).equals(examRecord.getFileLocalPath());
    }

    /**
     * return false until record's video file is ready for upload
     * 检查本地文件是否存在
     */
    public static boolean isSubmittable(ExamRecord record) {
        // For music-basic grades, the check covers every music-basic record of the same exam: the
        // first one whose local file exists makes the whole call return true, even if this
        // record's own file is missing.
        int gradeType = record.getGradeType();
        if(GradeType.MUSIC_BASIC_GRADE.getType() == gradeType){
            boolean hasFile = false;
            List<ExamRecord> records = DbManager.getInstance().getMusicBasicRecords(record.getExamId());
            for(ExamRecord r : records){
                String localPath = r.getFileLocalPath();
                File file = new File(localPath);
                if(file.exists()){
                    hasFile = true;
                    break;
                }
            }
            if(hasFile){
                return true;
            }else{
                Logger.logError("没有文件可以提交");
                return false;
            }
        }else{//默认
            // For all other grades, the record's own local path must be non-empty and point to an
            // existing file.
            String videoPath = record.getFileLocalPath();
            if (TextUtils.isEmpty(videoPath)) {
                Logger.logError(StringUtil.format2("isRecordSubmittable isEmpty：examId=%s, " +
                        "subjectName=%s, examRecordId=%d",record.getExamId(),record.getSubjectName(),record.getId()));
                return false;
            }
            File videoFile = new File(videoPath);
            if (!videoFile.exists()) {
                Logger.logError(StringUtil.format2("isRecordSubmittable 文件不存在：examId=%s, " +
                        "subjectName=%s, examRecordId=%d",record.getExamId(),record.getSubjectName(),record.getId()));
                return false;
            }
            Logger.logError("not considerMd5 when force submit");
            return true;
        }
    }

    /**
     * A null record or one without a database id is never reported as damaged. A no-space flag
     * counts as damaged right away.
     */
    public static boolean isVideoDamaged(ExamRecord record) {
        if(record == null || record.getId() == null) return false;
        //no space
        if (ExamRecordHelper.isNoSpace(record)) {
            Logger.logError("isVideoDamaged: no space occurred");
            return true;
        }
        //check damage
        VideoInfo videoInfo = DbManager.getInstance().getVideoInfoByRecord(record);
        int width =0,height=0,fps=0,bitrate=0,videoDuration =0;
        if (videoInfo != null) {
            width = videoInfo.getWidth();
            height = videoInfo.getHeight();
            fps = videoInfo.getFps();
            bitrate = videoInfo.getBitrate();
            videoDuration = videoInfo.getVideoDuration();
        } else{
            Logger.logError("isVideoDamaged videoInfo null");
        }
        // Only counts as damaged when width, height, bitrate and duration are all 0 and fps is not
        // positive; a missing VideoInfo leaves every value at 0 and so counts as damaged. Example:
        // width 1280 with everything else 0 is treated as normal.
        boolean allFailed = width == 0 && height == 0 && fps <= 0 && bitrate == 0 && videoDuration == 0;
        if (allFailed) {
            Logger.logError("isVideoDamaged: video info not saved");
            return true;
        }
        Logger.logInfo("isVideoDamaged video normal");
        return false;
    }

    /**
     * 视频时长大于0且不超过考级前台时长时视为时长异常
     * @return true表示视频正常
     */
    private static boolean isVideoDurationAbnormal(ExamRecord record) {
        if (ExamRecordHelper.isCallIncoming(record)) {
            Logger.logError("isVideoNormal: hasCallIncoming");
            return false;
        }
        String error = ExamRecordHelper.getDeviceError(record);
        if (!TextUtils.isEmpty(error)) {
            Logger.logError("isVideoNormal: device error=" + error);
            return false;
        }
        int examFrontDuration = record.getExamFrontDuration();
        VideoInfo videoInfo = DbManager.getInstance().getVideoInfoByRecord(record);
        int videoDurationFromInfo = 0;
        if(videoInfo!= null) {
            videoDurationFromInfo = videoInfo.getVideoDuration();
        }
        //true for invalid
        boolean durationAbnormal = videoDurationFromInfo > 0 && videoDurationFromInfo <= examFrontDuration;
        Logger.logDebug(StringUtil.format2("isVideoNormal:examFrontDuration=%d,videoDuration=%d,durationAbnormal=%b",
                examFrontDuration, videoDurationFromInfo, durationAbnormal), false);
        //invert value for accurate name
        return !durationAbnormal;
    }

    /**
     * Creates a new VideoInfoSaveUtil on every call and lets it load the record; the saved info is
     * not returned to the caller.
     */
    private static void saveVideoInfo(ExamRecord examRecord) {
        VideoInfoSaveUtil videoInfoSaveUtil = new VideoInfoSaveUtil();
        videoInfoSaveUtil.loadRecord(examRecord);
    }
    /**
     * assign a local file path for the record
     */
    public static void assignLocalFilePath(ExamRecord record) {
        // The path depends only on examSubjectId and record index, so two records of the same
        // subject with the same index get the same file path.
        String currentRecordVideoName = PathUtil.createVideoFileName(record.getRecordIndex());
        record.setFileLocalPath(PathUtil.getVideoSubFilePath(record.getExamSubjectId(), currentRecordVideoName));
    }

    /**
     * Exam status 0 maps to not started, 1 to started, and 3, 4 or 5 to ended. Any status not
     * handled here maps to unknown. Status 2 is worked out below.
     */
    public static void updateUiStatus(EnrolledSpecialty enrolledSpecialty) {
        if (enrolledSpecialty.getExamStatus() == 0) {
            enrolledSpecialty.setUiStatus(ExamUiStatus.RECORD_NOT_START);
            return;
        }
        if (1 == enrolledSpecialty.getExamStatus()) {
            enrolledSpecialty.setUiStatus(ExamUiStatus.RECORD_START);
            return;
        }
        if (2 == enrolledSpecialty.getExamStatus()) {
            // The exam counts as ended when exit is not allowed and every subject has a submitted
            // record; in that case redo is switched off.
            boolean isUploadOk = ExamUtil.isAllSubjectsUploaded(enrolledSpecialty.getExamId());
            boolean isExamEnd = !enrolledSpecialty.getIsAllowExit() && isUploadOk;
            if (isExamEnd) {
                enrolledSpecialty.setIsAllowRedo(0);
            }
            boolean isEndFlagNotSet = TextUtils.isEmpty(enrolledSpecialty.getFinishTime());
            // Example for status 2: exit allowed, finish time empty, redo flag 0 gives
            // RECORD_CONTINUE. The same case with redo flag 1 gives RECORD_REDO. A set finish time
            // or an ended exam gives RECORD_END.
            if (isEndFlagNotSet && !isExamEnd) {
                if (enrolledSpecialty.getOpenRedoFlag() == 1) {
                    //重新考级
                    if (!isUploadOk) {
                        // This deletes every local record of the exam through cleanExamData, so
                        // only the redo path with some subjects still unsubmitted loses local
                        // videos.
                        cleanExamData(enrolledSpecialty.getExamId(), "重新录制且不是所有科目都触发提交需删除本地数据");
                    }
                    enrolledSpecialty.setUiStatus(ExamUiStatus.RECORD_REDO);
                    return;
                } else {
                    //继续考级
                    enrolledSpecialty.setUiStatus(ExamUiStatus.RECORD_CONTINUE);
                    return;
                }
            } else {
                enrolledSpecialty.setUiStatus(ExamUiStatus.RECORD_END);
                return;
            }
        }
        if (3 == enrolledSpecialty.getExamStatus() || isStatusFourOrFive(enrolledSpecialty.getExamStatus())) {
            enrolledSpecialty.setUiStatus(ExamUiStatus.RECORD_END);
            return;
        }
        enrolledSpecialty.setUiStatus(ExamUiStatus.RECORD_UNKNOWN);
    }

    public static boolean isStatusOne(int status) {
        return status == 1;
    }

    public static boolean isStatusTwo(int status) {
        return status == 2;
    }

    /**
     * True for exactly 4 and 5; updateUiStatus maps both to the ended state.
     */
    public static boolean isStatusFourOrFive(int status) {
        return status == 4 || status == 5;
    }

    public static boolean isVideoRetained(ExamRecord record) {
        return false;
    }

    /**
     * An empty path or a path that matches no stored record leaves the preview sequence unchanged;
     * on a match, the record's index becomes the preview sequence.
     */
    public static void setPreviewSeqByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            Logger.logInfo("onVideoPlay: empty path", false);
            return;
        }
        ExamRecord record = DbManager.getInstance().getRecordByLocalPath(path);
        if (record == null) {
            Logger.logInfo("onVideoPlay: no record match", false);
            return;
        }
        int index = record.getRecordIndex();
        Logger.logInfo("onVideoPlay: matched, index=" + index, false);
        new ExamOperationContent().setPreviewVideoSeq(index);
    }

    /**
     * @param willSubmit
     * @return false if any record is not valid(not exist or damaged)
     */
    public static boolean allRecordsValid(List<ExamRecord> willSubmit) {
        for (ExamRecord r : willSubmit) {
            if (!isSubmittable(r)) {
                String msg = StringUtil.format2("科目%d所选视频文件不存在或被篡改，请重新选择", r.getSubjectIndex());
                ToastUtils.showShort(msg);
                return false;
            }
            if (isVideoDamaged(r)) {
                ToastUtils.showShort(StringUtil.format2("科目%d所选视频文件已损坏，请重新选择", r.getSubjectIndex()));
                return false;
            }
        }
        return true;
    }

    /**
     * Joins the subject indexes of records that fail the duration check with "、". Example:
     * subjects 1 and 3 failing gives "检测到科目1、科目3所选视频…". When nothing fails, or the list is null or
     * empty, the result is null.
     */
    public static String buildAbnormalSubjectsWarning(List<ExamRecord> records) {
        if (CollectionUtils.isNullOrEmpty(records)) {
            return null;
        }
        String subjects = "";
        for (ExamRecord record : records) {
            boolean videoNormal = isVideoDurationAbnormal(record);
            if (videoNormal){
                continue;
            }
            if("".equals(subjects)){
                subjects += "科目" + record.getSubjectIndex();
            }else{
                subjects += "、科目" + record.getSubjectIndex();
            }
        }
        if(TextUtils.isEmpty(subjects))return null;
        return "检测到" + subjects + "所选视频的参数异常，可能无法正常播放，是否仍要提交？";
    }

    /**
     * 是否具备重新考级功能
     * @param enrolledSpecialty
     * @return
     */
    public static boolean canRedo(EnrolledSpecialty enrolledSpecialty) {
        // All three conditions must hold: exam status 2, redo allowed flag 1, and a remaining redo
        // time above zero.
        return enrolledSpecialty.getExamStatus() == 2
                && enrolledSpecialty.getIsAllowRedo() == 1
                && enrolledSpecialty.getRedoRemainingTime() > 0L;
    }

    public static String getCurrentUserInfo(ExamRecord record) {
        // The value comes from the user session's display photo, not from the record.
        String nameAndImage = UserInfoSession.getDisplayPhoto();
        return nameAndImage;
    }

    /**
     * The environment a record is made in: app version, device model, Android version and free
     * storage (MB).
     */
    public static String buildRecordInfo(ExamRecord record) {
        return StringUtil.format2("app=%s,model=%s,android=%s,freeMb=%d", AppUtils.getVersionName(App.instance),
                AppUtils.getDeviceModel(), AppUtils.getOsVersion(), AppUtils.getAvailableStorageMb());
    }

    /**
     * One-line key=value summary used in the log output of getSubmitCandidates; a null record
     * gives "".
     */
    public static String describeRecord(ExamRecord record) {
        if (record == null) return "";

        return "id=" + record.getId() +
                ",examId=" + record.getExamId() +
                ",examSubjectId=" + record.getExamSubjectId() +
                ",specialtyName=" + record.getSpecialtyName() +
                ",subjectName=" + record.getSubjectName() +
                ",uploadStatus=" + record.getUploadStatus() +
                ",subjectIndex=" + record.getSubjectIndex() +
                ",recordIndex=" + record.getRecordIndex();

    }

    public static ExamRecord createQuestionRecord(SpecialityExam exam, ExamSubject subject, ExamSubjectQuestion oneQuestion, int subjectIndex) {
        String examineeId = UserInfoSession.getExamineeId();
        // The index is one past the subject's record number. Example: record number 2 gives index
        // 3, and the local file name is built from 3.
        int recordIndex = subject.getRecordNumber() + 1;
        ExamRecord record = new ExamRecord();
        // Exam type comes from exam.isMock(), while the grade type is always set to the common
        // grade.
        int examType = exam.isMock() ? ExamType.MOCK.getType() : ExamType.FORMAL.getType();
        record.setExamineeId(examineeId);
        record.setCollegeId(exam.getCollegeId());
        record.setCollegeName(exam.getCollegeName());
        record.setBatchId(exam.getBatchId());
        record.setBatchName(exam.getBatchName());
        record.setSpecialtyId(exam.getSpecialtyId());
        record.setSpecialtyName(exam.getSpecialtyName());
        record.setBranchId(exam.getGradeId());
        record.setBranchName(exam.getBranchName());
        record.setExamType(examType);
        record.setSubjectGroupId(exam.getSubjectGroupId());
        //subject
        record.setSubjectId(subject.getSubjectId());
        record.setIsOverRedoTime(exam.getIsOverRedoTime());
        record.setGradeSubjectId(subject.getGradeSubjectId());
        record.setSubjectName(subject.getSubjectName());
        //record
        record.setRecordStatus(0);
        record.setIsDuringAndAllowRedoType(exam.getIsDuringAndAllowRedoType());
        record.setAllowedMaxRecordTime(subject.getAllowedMaxRecordTime());
        record.setRecordIndex(recordIndex);
        record.setCategoryName(exam.getCategoryName());
        record.setScreenDirection(subject.getScreenDirection());
        record.setSubjectType(subject.getSubjectType());
        //question
        record.setSubjectIndex(subjectIndex);
        record.setSubjectCount(exam.getSubjectList().size());
        record.setLandscape(false);
        record.setQuestionId(subject.getQuestionId());
        record.setExamSubjectId(subject.getExamSubjectId());
        // With no single question, the subject's whole tune list is used. Otherwise the record
        // gets exactly one tune, built from that question's preContent and questionId.
        if(oneQuestion == null){
            record.setTuneList(subject.getTuneList());
        }else{
            List<Tune> tunes = Collections.singletonList(new Tune(oneQuestion.getPreContent(), oneQuestion.getQuestionId()));
            record.setTuneList(tunes);
        }
        // Placed after the record index and examSubjectId are set, since the path is built from
        // them.
        assignLocalFilePath(record);
        record.setExamId(exam.getExamId());
        record.setRecordDuration(subject.getRecordDuration());
        record.setAllowExit(exam.getIsAllowExit());
        record.setIsDeleteExamVideo(getDeleteVideoFlag(exam, subject.getSubjectType()));//通过exam获取subject是否保留
        record.setAdjustDisplay(exam.adjustDisplay());
        record.setDisplayImageUrl(exam.getDisplayImageUrl());

        record.setGradeType(GradeType.COMMON_GRADE.getType());
        ExamRecordHelper.setBatchId(record, exam.getBatchId());
        fillResourceMap(exam, subject, record);
        return record;
    }

    public static ExamRecord createOrientedQuestionRecord(SpecialityExam exam, ExamSubject subject,
                                                          ExamSubjectQuestion oneQuestion, int subjectIndex) {
        ExamRecord record = createQuestionRecord(exam, subject, oneQuestion, subjectIndex);
        // Landscape is set only when the subject's actual orientation is 2; every other value
        // keeps the portrait setting made by createQuestionRecord.
        boolean oriented = subject.getActualOrientation() == 2;
        record.setLandscape(oriented);
        return record;
    }


    public static String buildStartExamHint(EnrolledSpecialty exam) {
        // The word "模拟" or "正式" and the failure wording both follow isMock(), so mock and formal
        // exams get different consequences in the text.
        String subjectName = (exam.isMock() ? "模拟" : "正式");
        String failName = exam.isMock() ? "上传模拟视频失败" : "考级失败";
        String hint = "";
        if (exam.isLimitTimeExam()) {
            boolean isAllowExit = exam.getIsAllowExit();
            // Reminder seconds are turned into whole minutes with at least 1. Examples: 30 or 90
            // gives 1, and 600 gives 10. When exit is not allowed, the text warns that the
            // recorded videos are cleared instead.
            int mins = Math.max(exam.getReminderTime() / 60, 1);
            String minsStr = TimeUtil.formatMinutesChinese(mins);
            hint = isAllowExit ? "点击开始" + subjectName + "考级后，需在规定" + minsStr + "内完成录制视频上传操作，否则会导致" + failName + "。" :
                    "点击开始" + subjectName + "考级后，需在规定" + minsStr + "内完成录制视频上传操作，否则会导致此次" + subjectName + "录制失败清空已录制视频，需重新录制。";
        } else {
            // Exams without a time limit name the exam end time as the deadline instead of a
            // number of minutes.
            hint = "点击开始" + subjectName + "考级后，需在规定" + exam.getExamEndTime() + "前完成录制视频上传操作，否则会导致" + failName + "。";
        }
        return hint;
    }

    /**
     * 填充资源本地路径映射及语音、准备时长等信息
     */
    private static void fillResourceMap(SpecialityExam exam, ExamSubject subject, ExamRecord record) {
        // The map is attached to the record before it is filled, so resolveResourcePath sees every
        // entry added below.
        Map<String, String> resourceMap = new HashMap<>();
        record.setResMap(resourceMap);
        record.setSystemVoices(exam.getSystemAudioList());
        record.setSubjectVoices(subject.getSubjectAudioList());
        record.setPrepareDuration(subject.getPrepareDuration());
        // Earphone use is enabled only when the subject flag equals 1.
        record.setEarphoneEnable(subject.getIsEarphoneEnable() == 1);

        if (!CollectionUtils.isNullOrEmpty(record.getSystemVoices())) {
            for (ExamSubjectAudio voice : record.getSystemVoices()) {
                // Only system voices whose type is listed in ExamConst.subjectIds get a local
                // path; the others stay out of the map, so voice lookups for those types return
                // "".
                if (!ExamConst.subjectIds.contains(voice.getType())) {
                    continue;
                }
                String url = voice.getResource();
                if (TextUtils.isEmpty(url)) continue;
                String localPath = PathUtil.getExamResDir() + File.separator + url;
                resourceMap.put(url, localPath);
            }
        }
        if (!CollectionUtils.isNullOrEmpty(record.getSubjectVoices())) {
            // Every subject voice with a non-empty resource is mapped. Each key is the resource
            // URL and each value is the exam resource directory plus a separator plus that URL;
            // the same URL simply maps to the same path again.
            for (ExamSubjectAudio voice : record.getSubjectVoices()) {
                String url = voice.getResource();
                if (TextUtils.isEmpty(url)) continue;
                String localPath = PathUtil.getExamResDir() + File.separator + url;
                resourceMap.put(url, localPath);
            }
        }
    }

    /**
     * The thumbnail path is the thumbnail directory, a separator and a name derived from the local
     * video path. The duration starts at 0 until it is filled in elsewhere.
     */
    public static VideoInfo createVideoInfo(ExamRecord record) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setVideoPath(record.getFileLocalPath());
        videoInfo.setThumbnailDir(PathUtil.getThumbnailDir());
        videoInfo.setThumbnailName(PathUtil.getVideoName(record.getFileLocalPath()));
        videoInfo.setThumbnailPath(videoInfo.getThumbnailDir() + File.separator + videoInfo.getThumbnailName());
        videoInfo.setExamRecordId(record.getId());
        videoInfo.setExamId(record.getExamId());
        videoInfo.setExamSubjectId(record.getExamSubjectId());
        videoInfo.setVideoDuration(0);
        return videoInfo;
    }


    public static void bindRecordPreview(Context context, ImageView imageView, TextView titleView, ExamRecord examRecord, boolean showPrefix) {
        int durationInSeconds = 0;
        VideoInfo videoInfo = examRecord.getVideoInfo();
        // Without VideoInfo the default image is shown and the duration stays 0.
        if(videoInfo == null){
            imageView.setImageResource(R.mipmap.image_video_default);
        }else{
            if(examRecord.getGradeType() == GradeType.MUSIC_BASIC_GRADE.getType()){
                List<UploadSlice> uploadSlices = MusicBasicUtil.getUploadSlices(examRecord);
                if(!CollectionUtils.isNullOrEmpty(uploadSlices)){
                    for(UploadSlice uploadSlice:uploadSlices){
                        // For music-basic records, the shown duration is the sum of all upload
                        // slice lengths. Example: slices 0–30 and 45–60 give 30 + 15 = 45. The
                        // image stays the default one.
                        durationInSeconds += (uploadSlice.getEnd() - uploadSlice.getStart());
                    }
                }
                Glide.with(context).load(R.mipmap.image_video_default).into(imageView);
            }else{
                durationInSeconds = examRecord.getVideoInfo().getVideoDuration();
                // Other records load the stored thumbnail file through Glide, with the default
                // image as placeholder while it loads.
                Glide.with(context).load("file://" + examRecord.getVideoInfo().getThumbnailPath())
                        .apply(new RequestOptions().placeholder(R.mipmap.image_video_default))
                        .into(imageView);
            }

        }
        String showPrefixText = showPrefix ? "录制时长：" : "";
        String duration = showPrefixText + TimeUtil.formatMinutesSeconds(durationInSeconds);
        titleView.setText(duration);
    }

    /**
     * Returns the resolved path of the first system voice of the given type, even if that path is
     * "". No later voice of the same type is tried.
     */
    public static String getVoicePathByType(ExamRecord currentRecord, int type) {
        if (currentRecord == null) return "";
        if (CollectionUtils.isNullOrEmpty(currentRecord.getSystemVoices())) return "";
        for (ExamSubjectAudio audio : currentRecord.getSystemVoices()) {
            if (type != audio.getType()) continue;
            return resolveResourcePath(currentRecord, audio.getResource());
        }
        return "";
    }

    public static String resolveResourcePath(ExamRecord record, String url) {
        // Only URLs mapped by fillResourceMap resolve. A null record, a record without a map, or
        // an unmapped URL all give "", never null.
        if (record == null || record.getResMap() == null) return "";
        String path = record.getResMap().get(url);

        if (path == null) return "";

        return path;
    }

    /**
     * Whether a record page is open now (the exam id is not checked).
     */
    public static boolean isRecording(String examId) {
        return App.recordPageOpen;
    }

    /**
     * Shows a toast only when the library did not load; the load flag is logged in both cases.
     */
    public static boolean isSdkUnavailable() {
        boolean sdkNotAvailable = !MyZegoHelper.soLoadSuccess;
        if (sdkNotAvailable) {
            ToastUtils.showShort("视频录制与播放模块未能加载成功，请关闭App重试");
        }
        Logger.logInfo("(sdkNotAvailable) soLoadSuccess = " + MyZegoHelper.soLoadSuccess, false);
        return sdkNotAvailable;
    }

    /**
     * 获取考级视频是否删除的标识
     */
    public static int getDeleteVideoFlag(EnrolledSpecialty exam, int sourceFlag) {
        // A null exam gives 0; otherwise the exam's own flag is returned.
        if (exam == null) return 0;
        return exam.getIsDeleteExamVideo();
    }

    public static Dialog createCheckImgDialog(Context context, String url) {
        Point size = App.getScreenSize();
        // The bounds are 1.2 times the screen size, swapped in landscape. Example: a screen of
        // 1080x1920 gives 1296x2304, or 2304x1296 in landscape; an image of 2000x1500 then exceeds
        // the 1296 height and gets the advanced dialog.
        int w = (int) (size.x * 1.2), h = (int) (size.y * 1.2);
        int orientation = context.getResources().getConfiguration().orientation;
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape) {
            int tmp = w;
            w = h;
            h = tmp;
        }
        int[] wh = ImageUtil.getImageSize(url);
        int ow = wh[0], oh = wh[1];
        Logger.logInfo(StringUtil.format2("getCheckImgDialog:w=%d,h=%d,iw=%d,ih=%d"
                , w, h, ow, oh), false);
        // An image larger than the bounds in either dimension gets CheckImgAdvancedDialog;
        // anything that fits in both gets the plain CheckImgDialog.
        if (ow > w || oh > h) {
            return new CheckImgAdvancedDialog(context, url);
        } else {
            return new CheckImgDialog(context, url);
        }
    }

    /**
     * Takes the first selected record from each subject group and skips null or empty groups. The
     * choice is all or nothing: one non-empty group without a selection clears the result.
     * Example: groups [A*, B] and [C] give an empty list, while [A*, B] and [C*] give [A, C].
     */
    public static List<ExamRecord> pickSelectedRecords(List<List<ExamRecord>> allRecords) {
        List<ExamRecord> result = new ArrayList<>();//all records to submit
        if (CollectionUtils.isNullOrEmpty(allRecords)) return result;
        //pick 'selected'
        for (List<ExamRecord> records : allRecords) {
            if (CollectionUtils.isNullOrEmpty(records)) continue;
            boolean hasRecord = false;
            for (ExamRecord record : records) {
                if (record.selected) {
                    result.add(record);
                    hasRecord = true;
                    break;
                }
            }
            //one subject has no choice, cancel
            if (!hasRecord) {
                result.clear();
                break;
            }
        }
        return result;
    }

    public static void submitRecord(ExamRecord record, boolean considerMd5) {
        // The file check runs only when considerMd5 is true. On failure, a record in upload status
        // 1 is moved to 3 and saved; records in other statuses only get the toast.
        if (considerMd5 && !isSubmittable(record)) {
            ToastUtils.showLong("视频文件不存在或者文件被篡改，无法提交！");
            if (record.getUploadStatus() == 1) {
                record.setUploadStatus(3);
                DbManager.getInstance().updateExamRecord(record);
            }
            return;
        }

        //入栈，排队上传
        VideoUploader.getInstance().enqueue(record);
        // The storage warning comes after the record is queued and does not stop the upload.
        if (!CommonUtils.hasEnoughStorage()) {
            ToastUtils.showLong("手机存储空间不足，请立即释放空间");
        }
    }

    /**
     * @param considerMd5 是否校验MD5
     * @return 按科目分组的、未触发过上传且文件存在的录制记录
     */
    public static List<List<ExamRecord>> getSubmitCandidates(String examId, boolean considerMd5) {
        Logger.logInfo(StringUtil.format2("getSubmitAllData:examId=%s, considerMd5=%b",
                examId, considerMd5), false);
        Map<Integer, List<ExamRecord>> subjectMap = new LinkedHashMap<>();//for order
        Set<Integer> gotSet = new HashSet<>();//upload tried, skip
        List<ExamRecord> records = DbManager.getInstance().getCompletedRecordsSorted(examId);
        if (!CollectionUtils.isNullOrEmpty(records)) {
            for (ExamRecord record : records) {
                Logger.logInfo(StringUtil.format2("record=%s", describeRecord(record)), false);
                int subjectIndex = record.getSubjectIndex();
                //已经触发过上传就不再收集
                if (record.getUploadStatus() > 0 || gotSet.contains(subjectIndex)) {
                    Logger.logInfo("subject upload tried", false);
                    gotSet.add(subjectIndex);
                    subjectMap.remove(subjectIndex);
                    continue;
                }
                // A record whose file is missing is skipped on its own, without dropping the rest
                // of its subject.
                if (!isSubmittable(record)) {
                    Logger.logInfo(StringUtil.format2("file not valid, path=%s", record.getFileLocalPath()), false);
                    continue;
                }
                //未触发上传
                List<ExamRecord> current = subjectMap.get(subjectIndex);
                if (current == null) {
                    current = new ArrayList<>();
                    subjectMap.put(subjectIndex, current);
                }
                current.add(record);
            }
        }
        // Returns an empty list, not null, when no subject qualifies.
        if (subjectMap.size() == 0) return new ArrayList<>(0);
        return new ArrayList<>(subjectMap.values());
    }

    public static void openUploadSelect(Context context, String examId, String examSubjectID, boolean forceUpload, boolean isMock) {
        Logger.logInfo(StringUtil.format2("submit:examId=%s,examSubjectId=%s,isMock=%b",
                examId, examSubjectID, isMock), false);
        // The screen is started before the records are posted. The event is sticky, so EventBus
        // keeps it and delivers it when the activity subscribes.
        UploadSelectActivity.start(context, forceUpload, isMock);

        List<List<ExamRecord>> records;
        // Without a subject id, every exam subject is collected through getSubmitCandidates. With
        // one, only that subject's completed records form a single group. The event's flag says
        // which case applies.
        if (TextUtils.isEmpty(examSubjectID)) {
            records = ExamUtil.getSubmitCandidates(examId, false);
        } else {
            List<ExamRecord> list = DbManager.getInstance()
                    .getCompletedRecordsForSubject(examId, examSubjectID, true);
            if (CollectionUtils.isNullOrEmpty(list)) {
                records = new ArrayList<>(0);
            } else {
                records = new ArrayList<>(1);
                records.add(list);
            }
        }
        EventBus.getDefault().postSticky(new DeliverRecords4UploadSelect(records, !TextUtils.isEmpty(examSubjectID)));
    }

    /**
     * Deletes every record of the exam through RecordCleaner with the flag set to true; the reason
     * only goes to the log.
     */
    public static void cleanExamData(String examId, String reason) {
        Logger.logInfo(StringUtil.format2("cleanData because of %s(examId=%s)", reason, examId), false);
        List<ExamRecord> recordList = DbManager.getInstance().getRecordsForExam(examId);
        if (!CollectionUtils.isNullOrEmpty(recordList)) {
            for (ExamRecord record : recordList) {
                RecordCleaner.deleteRecord(record, true);
            }
        }
    }

    /**
     * 根据examId在数据库中的查找对应的科目和SubjectInfo中的科目进行一一的比较，判断是否所有科目提交完成
     * @param examId
     * @return
     */
    public static boolean isAllSubjectsUploaded(String examId) {
        // No subject infos in the session gives false. Otherwise every subject must have a
        // submitted record in the database, and the first subject without one gives false.
        List<SubjectInfo> subjectInfos = SubjectInfoSession.listByExamId(examId);
        if (CollectionUtils.isNullOrEmpty(subjectInfos))return false;
        for (SubjectInfo subjectInfo : subjectInfos) {
            ExamRecord examRecord = DbManager.getInstance().getSubmittedRecord(subjectInfo.getExamId(), subjectInfo.getExamSubjectId());
            if(examRecord == null) return false;
        }
        return true;
    }

    /**
     * chooseList must not be empty, because the subject group id is read from its first entry.
     * From each subject, only questions with a UI status above 1 are copied, across all of its
     * question groups.
     */
    public static ChooseExamQuestion buildChooseQuestion(EnrolledSpecialty examInfo, List<GradeSubjectQuestion> chooseList) {
        ChooseExamQuestion chooseExamQuestion = new ChooseExamQuestion();
        chooseExamQuestion.setExamId(examInfo.getExamId());
        chooseExamQuestion.setSubjectGroupId(chooseList.get(0).getSubjectGroupId());
        List<ChooseExamQuestion.SubjectQuesiton> subjectList = new ArrayList<>();
        for (GradeSubjectQuestion gradeSubjectQuestion : chooseList) {
            ChooseExamQuestion.SubjectQuesiton subjectQuesiton = new ChooseExamQuestion.SubjectQuesiton();
            subjectQuesiton.setGradeSubjectId(gradeSubjectQuestion.getGradeSubjectId());
            subjectQuesiton.setExamSubjectType(gradeSubjectQuestion.getSubjectType());
            subjectQuesiton.setExamSubjectId(gradeSubjectQuestion.getExamSubjectId());
            List<Question> questions = new ArrayList<>();
            if (!CollectionUtils.isNullOrEmpty(gradeSubjectQuestion.getQuestionGroupList())) {
                for (QuestionGroup questionGroup : gradeSubjectQuestion.getQuestionGroupList()) {
                    if (!CollectionUtils.isNullOrEmpty(questionGroup.getQuestionList())) {
                        for (Question question : questionGroup.getQuestionList()) {
                            if (question.getUiStatus() > 1) {
                                questions.add(question);
                            }
                        }
                    }
                }
            }
            subjectQuesiton.setQuestionList(questions);
            subjectList.add(subjectQuesiton);
        }
        chooseExamQuestion.setSubjectList(subjectList);
        return chooseExamQuestion;
    }

    /**
     * 判读是否完成抽题
     */
    public static boolean isQuestionSelectionComplete(List<Question> questions, int num, boolean questionGroupIsOneOption, boolean mustExamQuestionIsEmpty){
        // A selection counts as complete right away when both flags are true, or when the question
        // list is null or empty.
        if(mustExamQuestionIsEmpty && questionGroupIsOneOption){
            return true;
        }
        if(CollectionUtils.isNullOrEmpty(questions)){
            return true;
        }
        int selectedCount = 0;
        for(Question question:questions){
            // Required questions count whether or not they are ticked, and the count must equal
            // num exactly. Example: 2 required plus 1 ticked makes 3, so num 3 gives true and num
            // 2 gives false.
            if(question.getIsRequired() == 1 || question.isChoose()){//必选或勾选的
                selectedCount++;
            }
        }
        return selectedCount == num;
    }

    /**
     * Subjects already committed are skipped. Every other subject needs a record with the same
     * exam and examSubjectId in the fetched list. An exam with no subjects counts as fully
     * recorded.
     */
    public static boolean isExamFullyRecorded(SpecialityExam exam) {
        String examineeId = UserInfoSession.getExamineeId();
        List<ExamRecord> records = DbManager.getInstance().getRecordsExcludingStatus(exam.getExamId(), true, examineeId);
        boolean uploaded = true;
        for (ExamSubject subject : exam.getSubjectList()) {
            if (subject.getIsCommit() == 1) continue;//提交完成
            if (!containsRecord(records, exam.getExamId(), subject.getExamSubjectId())) {//录制完成
                uploaded = false;
                break;
            }
        }
        return uploaded;
    }

    /**
     * Same check as the SpecialityExam overload, run over the ExamInfo2 subject list.
     */
    public static boolean isExamFullyRecorded(ExamInfo2 exam) {
        String examineeId = UserInfoSession.getExamineeId();
        List<ExamRecord> records = DbManager.getInstance().getRecordsExcludingStatus(exam.getExamId(), true, examineeId);
        boolean uploaded = true;
        for (ExamSubject subject : exam.getExamSubjectInfoList()) {
            if (subject.getIsCommit() == 1) continue;//提交完成
            if (!containsRecord(records, exam.getExamId(), subject.getExamSubjectId())) {//录制完成
                uploaded = false;
                break;
            }
        }
        return uploaded;
    }

    /**
     * Objects.equals lets a null exam or subject id match a null field without throwing; a null or
     * empty list gives false.
     */
    private static boolean containsRecord(List<ExamRecord> records, String examId, String subjectId) {
        if (CollectionUtils.isNullOrEmpty(records)) return false;
        for (ExamRecord record : records) {
            if (Objects.equals(record.getExamId(), examId)
                    && Objects.equals(record.getExamSubjectId(), subjectId)) {
                return true;
            }
        }
        return false;
    }

    public static String buildMusicExamHint(MusicBasicList.Exam exam){
        // Duration seconds become whole minutes with at least 1. Example: 45 gives 1, and 1200
        // gives 20.
        String minusStr = TimeUtil.formatMinutesChinese(Math.max(exam.getDurationTime() / 60, 1));
        String hint = "点击开始考试后，需在规定" + minusStr + "内完成，否则会导致考试失败";
        return hint;
    }

    public static String buildRedoHint(EnrolledSpecialty exam) {
        String subjectName = (exam.isMock() ? "模拟" : "正式");
        String hint = "";
        // Minutes are computed the same way for both branches, for example 1800 seconds gives 30.
        // The time-limited branch warns of exam failure, while the other warns that the recorded
        // videos are cleared.
        int intMins = Math.max(exam.getReminderTime() / 60, 1);
        String mins = TimeUtil.formatMinutesChinese(intMins);
        if (exam.isLimitTimeExam()) {
            hint = "点击重新" + subjectName + "考级后，需在规定" + mins + "内完成录制视频上传操作，否则会导致考级失败。";
        } else {
            hint = "点击重新" + subjectName + "考级后，需在规定" + mins + "内完成录制视频上传操作，否则会导致此次录制失败清空已录制视频，需重新录制。";
        }
        return hint;
    }
}
