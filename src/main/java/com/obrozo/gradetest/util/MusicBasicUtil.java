/*
 * Static helpers for the music-basic exam flow. They build local ExamRecord models and upload
 * slices from records stored through DbManager, judge whether an exam has failed through
 * interruptions, and map an exam's push, status and submission state to a numeric item type. The
 * hint, entry and resume checks then read that item type. Interruption results live in the
 * AnswerRecord kept by AnswerRecordSession: buildSubmitData uses a fixed result when one exists,
 * fixInterruptState stores one, and clearInterruptState removes it. Other helpers collect local
 * resource paths, turn questions into Gson JSON, build encrypted request parameters, parse URLs
 * and times, and pad views for display notches on older Android versions.
 */
package com.obrozo.gradetest.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smarx.notchlib.NotchScreenManager;
import com.obrozo.gradetest.callback.SpecialScreenAdapterCallback;
import com.obrozo.gradetest.constant.ExamConst;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.ExamSubjectAudio;
import com.obrozo.gradetest.data.ExamType;
import com.obrozo.gradetest.data.GradeType;
import com.obrozo.gradetest.data.UploadSlice;
import com.obrozo.gradetest.data.musicbasic.AnswerRecord;
import com.obrozo.gradetest.data.musicbasic.MusicBasicList;
import com.obrozo.gradetest.data.musicbasic.MusicBasicQuestion;
import com.obrozo.gradetest.data.musicbasic.QuestionAnswer;
import com.obrozo.gradetest.data.musicbasic.QuestionInfo;
import com.obrozo.gradetest.data.musicbasic.SubmitData;
import com.obrozo.gradetest.db.AnswerRecordSession;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.log.encryption.AesEncryption;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicBasicUtil {
    /**
     * 仅构造“本地考试记录模型”，不落库、不开始录制、不改动答题数据。
     */
    public static ExamRecord buildExamRecord(MusicBasicList.Exam exam, List<ExamSubjectAudio> systemVoices) {
        ExamRecord examRecord = new ExamRecord();
        String examineeId = UserInfoSession.getExamineeId();
        String examId = exam.getExamId();
        List<ExamRecord> completedRecords = DbManager.getInstance().getCompletedRecordsByExamId(examId);
        // The next attempt number continues from whichever is larger, the local count of completed
        // records or the server's recordNum. For example, 2 local records and a server count of 3
        // give index 4, so the index never repeats a number the server already counted.
        int nextRecordIndex = Math.max(completedRecords.size(), exam.getRecordNum()) + 1;
        examRecord.setExamineeId(examineeId);
        examRecord.setExamId(examId);
        examRecord.setRecordIndex(nextRecordIndex);
        examRecord.setCollegeId(exam.getAgentId());
        examRecord.setCollegeName(exam.getAgentName());
        examRecord.setBatchId(exam.getBatchId());
        examRecord.setBatchName(exam.getBatchName());
        examRecord.setSpecialtyId(exam.getSpecialtyId());
        examRecord.setSpecialtyName(exam.getSpecialtyName());
        examRecord.setBranchId(exam.getGradeId());
        examRecord.setBranchName(exam.getGradeName());
        examRecord.setExamType(ExamType.FORMAL.getType());
        // The whole exam is treated as a single subject: subjectId, gradeSubjectId and
        // examSubjectId all carry the examId, with subject index 1 of a count of 1. Later lookups
        // by subject therefore resolve to the exam itself.
        examRecord.setSubjectId(examId);
        examRecord.setIsOverRedoTime(0);
        examRecord.setGradeSubjectId(examId);
        examRecord.setSubjectName(exam.getBatchName());
        examRecord.setRecordStatus(0);
        examRecord.setAllowedMaxRecordTime(1);
        examRecord.setScreenDirection(1);
        examRecord.setSubjectType(0);
        examRecord.setSubjectIndex(1);
        examRecord.setSubjectCount(1);
        examRecord.setLandscape(false);
        examRecord.setQuestionId("");
        examRecord.setExamSubjectId(examId);
        examRecord.setExamDuration(exam.getDurationTime());
        examRecord.setMonitorCode(exam.getMonitorCode());
        examRecord.setNeedMonitor(exam.isNeedMonitor());
        examRecord.setGradeType(GradeType.MUSIC_BASIC_GRADE.getType());
        examRecord.setBatchMode(exam.getBatchMode());
        examRecord.setMusicBasicPrepareTime(exam.getFromBeginAnswerDuration());
        examRecord.setReferencePicture(exam.getReferencePicture());
        examRecord.setPrepareTip(exam.getPrepareTip());
        //视频文件名称
        String flvFileName = PathUtil.createFlvFileName(nextRecordIndex);
        String flvFilePath = PathUtil.getVideoSubFilePath(examRecord.getExamSubjectId(), flvFileName);
        examRecord.setFileLocalPath(flvFilePath);
        //设置系统音频资源
        Map<String, String> map = new HashMap<>();
        examRecord.setResMap(map);
        examRecord.setSystemVoices(systemVoices);
        if (!CollectionUtils.isNullOrEmpty(examRecord.getSystemVoices())) {
            for (ExamSubjectAudio audio : examRecord.getSystemVoices()) {
                // Only voices whose type appears in ExamConst.subjectIds and that name a non-empty
                // resource get an entry. All other voices are stored on the record but have no
                // local path.
                if (!ExamConst.subjectIds.contains(audio.getType())) {
                    continue;
                }
                String res = audio.getResource();
                if (TextUtils.isEmpty(res)) {
                    continue;
                }
                String path = PathUtil.getExamResDir() + File.separator + res;
                map.put(res, path);
            }
        }
        return examRecord;
    }

    /**
     * 获取上传视频数据
     */
    public static List<UploadSlice> getUploadSlices(ExamRecord examRecord) {
        //获取所有的本次考试的答题记录
        List<ExamRecord> records = DbManager.getInstance().getMusicBasicRecords(examRecord.getExamId());
        List<UploadSlice> slices = new ArrayList<>();
        for (ExamRecord record : records) {
            String filePath = record.getFileLocalPath();
            if (TextUtils.isEmpty(filePath)) {
                //考试文件未生成，跳过
                continue;
            }
            File file = new File(filePath);
            if (!file.exists()) {
                //考试文件未生成，跳过
                continue;
            }
            UploadSlice uploadSlice = new UploadSlice(filePath);
            // Each slice starts as not uploaded, with its size read from the file at this moment.
            // Its start and end times and its sequence number come from the record, and the
            // sequence is the attempt index assigned in buildExamRecord.
            uploadSlice.setSizeInByte(file.length());
            uploadSlice.setUploadSuccess(false);
            uploadSlice.setStart(record.getRecordStartTime());
            uploadSlice.setEnd(record.getRecordEndTime());
            uploadSlice.setRecordSeq(record.getRecordIndex());
            slices.add(uploadSlice);
        }
        return slices;
    }

    /**
     * 简单类统计失败考试
     */
    public static SubmitData buildSubmitData(MusicBasicList.Exam exam) {
        Logger.logInfo("getExamData, exam=" + exam.getExamId());
        SubmitData examData = new SubmitData();
        List<ExamRecord> records = DbManager.getInstance().getCompletedRecordsByExamId(exam.getExamId());
        Logger.logInfo("本地录制记录数" + records.size());
        // 允许的最大中断次数
        int exitCount = exam.getExitCount();
        Logger.logInfo("允许中断次数" + exitCount);
        // 允许中断的时长
        int allowedMaxInterruptTime = exam.getExitTime() * 60;
        Logger.logInfo("允许中断时长" + exam.getExitTime() + "分钟");
        // 录制的总次数
        int totalRecordCount = Math.max(records.size(), exam.getRecordNum());
        Logger.logInfo("总录制次数" + totalRecordCount);
        // 已中断次数
        examData.setInterruptNum(totalRecordCount - 1);
        examData.setExamId(exam.getExamId());
        //中断状态满足一个，就会判定考试为失败，即中断时间超长，或中断次数超出
        AnswerRecord answerRecord = AnswerRecordSession.findByExamId(exam.getExamId());
        // A stored finalInterruptType above zero is a result fixed earlier by fixInterruptState,
        // holding failType + 1. It takes priority over any fresh judgement, so a failed exam
        // cannot revert to passing just because time or counts are recomputed.
        if (answerRecord != null && answerRecord.getFinalInterruptType() > 0) {
            //中断状态已判定，值为失败类型加1
            Logger.logInfo("中断状态已固定=" + answerRecord.getFinalInterruptType());
            examData.setFailType(answerRecord.getFinalInterruptType() - 1);
            // 0-未失败，1-超过中断次数，2-超过中断时间，3-数据丢失
        } else {
            //中断状态未锁定，临时判定
            if (CollectionUtils.isNullOrEmpty(records)) {
                // No local records exist, yet the server reports attempts. The video that should
                // exist is gone, so the exam is marked failType 3.
                if (totalRecordCount > 0) {
                    // 数据被清理！但是有中断次数，期望应该有视频数据
                    Logger.logWarning("数据被清理！");
                    examData.setFailType(3);
                } else {
                    // 未失败
                    Logger.logInfo("未失败");
                    examData.setFailType(0);
                }
            } else {
                long now = System.currentTimeMillis() / 1000;
                // The interruption is measured in seconds, from the end time of the first record
                // in the list returned by getCompletedRecordsByExamId up to the current time.
                int interruptTime = (int) (now - records.get(0).getRecordEndTime());
                Logger.logInfo("中断时长" + interruptTime + "秒");
                // Time is checked before count, so an exam that breaks both limits reports
                // failType 2. As a count example, exitCount 2 with 3 attempts gives 3 >= 3, which
                // is failType 1, while 2 attempts pass.
                if (interruptTime > allowedMaxInterruptTime) {
                    //超出允许中断时间
                    Logger.logWarning("超过中断时间");
                    examData.setFailType(2);
                } else if (totalRecordCount >= exitCount + 1) {
                    //超出允许中断次数
                    Logger.logWarning("超过中断次数");
                    examData.setFailType(1);
                } else {
                    // 未失败
                    Logger.logInfo("未失败");
                    examData.setFailType(0);
                }
            }
        }
        return examData;
    }

    public static String getLateHint(MusicBasicList.Exam exam) {
        // Only exams with batchMode 0 get a late hint; every other batch mode returns an empty
        // string.
        boolean sameTime = exam.getBatchMode() == 0;
        if (!sameTime) {
            //分批考的不存在晚到说法
            return "";
        }
        switch (exam.getItemType()) {
            case 3:
            case 20:
                return "(请在侯考期间进入考试，" + exam.getLateDateTime() + "后将无法进入考试)";
            case 4:
                // The late allowance is given in seconds and shown in whole minutes, rounded down.
                // For example, 150 seconds shows 2 minutes, while 59 seconds gives 0 and no hint
                // at all.
                int leftMinute = exam.getLateTime() / 60;
                if (leftMinute > 0) {
                    return "(迟到" + leftMinute + "分钟后，不能进入考试)";
                } else {
                    return "";
                }
            case 5:
            case 6:
            case 21:
                return "(" + exam.getLateDateTime() + "后将无法进入考试)";
        }
        return "";
    }

    /**
     * The answer depends on the item type set by updateItemType, so that method should run first
     * for the answer to be current.
     */
    public static boolean canEnterExam(MusicBasicList.Exam exam) {
        boolean sameTime = exam.getBatchMode() == 0;
        // 统一考
        if (sameTime) {
            // With batchMode 0, a not-yet-started exam (status 1) admits the user only when they
            // are not late and the item type is not 20. A running exam (status 2) always admits
            // them.
            return exam.getExamStatus() == 1 && exam.getItemType() != 20 && !exam.isLate() ||
                    // 考试进行中
                    exam.getExamStatus() == 2;
        } else {
            //分批考，考试进行中即可进入
            return exam.getBatchMode() == 1 && exam.getExamStatus() == 2;
        }
    }

    public static boolean isNativeUrl(@NonNull String url) {
        url = url.toLowerCase();
        return url.startsWith("http://native") || url.startsWith("https://native");
    }

    public static boolean isSubmitStatus(MusicBasicList.Exam exam) {
        // Item types 8 through 13 are the post-exam submission states assigned by
        // applyStatusAfterExamEnd and updateTrySubmitStatus.
        switch (exam.getItemType()) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return true;
            default:
                return false;
        }
    }

    /**
     * 根据考试状态更新条目类型
     */
    public static void updateItemType(MusicBasicList.Exam exam) {
        // The checks run in priority order. An exam that has not been pushed is type 1 whatever
        // else is true, a pushed exam with a published score is type 13, and only after that does
        // examStatus decide.
        if (!exam.isPush()) {
            // 考试未推送
            exam.setItemType(1);
            return;
        }
        if (exam.isPushScore()) {
            // 展示考试成绩
            exam.setItemType(13);
            return;
        }
        switch (exam.getExamStatus()) {
            case 0:
                // 选择场景状态
                if (exam.getChoiceSceneStatus() == 2) {
                    exam.setItemType(3);
                } else {
                    exam.setItemType(2);
                }
                break;
            case 1:
                // For a not-yet-started exam, being late wins (type 4). Otherwise an exam with a
                // prepare time before answering becomes type 20, and the rest become type 5.
                if (exam.isLate()) {
                    exam.setItemType(4);
                } else if (exam.getFromBeginAnswerDuration() > 0) {
                    exam.setItemType(20);
                } else {
                    exam.setItemType(5);
                }
                break;
            case 2:
                //正常考试
                applyStatusDuringExam(exam);
                break;
            case 3:
                //结束考试
                applyStatusAfterExamEnd(exam);
                break;
            // Any examStatus other than 0 to 3 falls back to item type 0.
            default:
                exam.setItemType(0);
                break;
        }
    }

    private static void applyStatusAfterExamEnd(MusicBasicList.Exam exam) {
        // 考试结束
        if (exam.isMasterSubmitted()) {
            Logger.logInfo("setUiStatusAfterExamEnd, isMasterSubmitted");
            exam.setItemType(12);
            return;
        }
        // A submitted record found for the exam takes priority over recordNum. The exam's id is
        // passed as both arguments.
        ExamRecord triedItem = DbManager.getInstance().getBestSubmittedRecord(exam.getExamId(), exam
                .getExamId());
        //检查补提交记录
        if (triedItem != null) {
            Logger.logInfo("setUiStatusAfterExamEnd, triedItem id=" + triedItem.getId());
            updateTrySubmitStatus(exam, triedItem);
            return;
        }
        // Without a submitted record, an exam with server-side attempts becomes type 21 if
        // submission is still allowed and type 8 if it is not. An exam with no attempts becomes
        // type 7.
        if (exam.getRecordNum() > 0) {
            if (exam.isCanSubmit()) {
                Logger.logInfo("setUiStatusAfterExamEnd, EXAM_SUBMIT_VIDEO");
                exam.setItemType(21);
            } else {
                Logger.logInfo("setUiStatusAfterExamEnd, EXAM_NO_SUBMIT");
                exam.setItemType(8);
            }
        } else {
            Logger.logInfo("setUiStatusAfterExamEnd, EXAM_NO_ATTEND");
            exam.setItemType(7);
        }
    }

    private static void applyStatusDuringExam(MusicBasicList.Exam exam) {
        //检查补提交记录
        ExamRecord triedItem = DbManager.getInstance().getFirstSubmittedRecord(exam.getExamId());
        if (triedItem != null) {
            Logger.logInfo("setUiStatusDuringExam, triedItem id=" + triedItem.getId());
            updateTrySubmitStatus(exam, triedItem);
            return;
        }
        // 正常考试中,判定中断,超限失败时进入提交视频状态
        SubmitData examData = buildSubmitData(exam);
        Logger.logInfo("setUiStatusDuringExam, FailType=" + examData.getFailType());
        // A failed exam that may not continue is moved to the submit-video state (21). Exams that
        // have not failed, or may continue, stay at type 6.
        if (examData.getFailType() != 0 && !exam.canContinueExam()) {
            //已经失败，但失败后还不允许补考，进入提交结果状态
            exam.setItemType(21);
        } else {
            //考试未失败或允许继续考试
            exam.setItemType(6);
        }
    }

    /**
     * 用户是否可以继续答题
     */
    public static boolean isResumable(MusicBasicList.Exam exam) {
        // batchMode 1 never allows resuming, whatever the item type. Other modes resume only from
        // item types 20 or 3.
        if (isLockedMode(exam.getBatchMode())) {
            // 分批考试，进入考试后，锁住不继续
            return false;
        }
        return exam.getItemType() == 20 || exam.getItemType() == 3;
    }

    public static boolean isLockedMode(int batchMode) {
        return batchMode == 1;
    }

    /**
     * Remembers the exam whose signed records were saved last.
     */
    public static void saveCurrentExam(String examId) {
        // The id is stored in shared preferences under the key "currentExamId" and overwrites any
        // earlier value.
        SpUtils.putString("currentExamId", examId);
    }

    /**
     * Batch exams open a waiting room before they begin; its time is shown when the exam gives one.
     */
    public static boolean isShowRoomTime(MusicBasicList.Exam exam) {
        // Both conditions are needed: the exam uses batchMode 1 and has a non-empty wait time.
        return isLockedMode(exam.getBatchMode()) && !TextUtils.isEmpty(exam.getWaitTime());
    }

    /**
     * Exams outside a batch run for their own duration instead of a fixed begin-end window.
     */
    public static boolean isShowDuration(MusicBasicList.Exam exam) {
        // This is true only when the exam is not in batchMode 1 and has a positive duration.
        return !isLockedMode(exam.getBatchMode()) && exam.getDurationTime() > 0;
    }

    public static String getNativePath(@NonNull String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String nativePath = "";
        if (url.startsWith("http://native")) {
            nativePath = url.substring(14);
        } else if (url.startsWith("https://native")) {
            nativePath = url.substring(15);
        }
        return nativePath;
    }

    public static JsonArray parseJsonArray(String json) {
        JsonArray optionArray = null;
        // Any exception is caught and logged, including malformed JSON or valid JSON that is not
        // an array, and the method then returns null. Callers must check for null.
        try {
            optionArray = new JsonParser().parse(json).getAsJsonArray();
        } catch (Exception e) {
            Logger.logError("getOptionJson error:" + e.getMessage(), false);
        }
        return optionArray;
    }

    public static String formatTimeOfDay(String dateTime) {
        String result = "";
        try {
            // Both formats use the default locale and time zone, so the hour and minute are
            // carried over unchanged. Only the time-of-day part of the input is returned.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = inputFormat.parse(dateTime);
            SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
            result = outFormat.format(date);
        } catch (ParseException e) {
            // Input that cannot be parsed is logged and shown as "00:00" instead of throwing.
            result = "00:00";
            Logger.logError(e.getMessage(), false);
        }
        return result;
    }

    public static String getEndedHint(MusicBasicList.Exam exam) {
        // Item types below 8 are not end states, so they have no ended hint.
        if (exam.getItemType() < 8) {
            return null;
        }
        boolean isMasterSubmitted = exam.isMasterSubmitted();
        // isMonitor means a monitor camera is required but its video has not yet been submitted. A
        // master submission counts as final only when no such monitor video is outstanding.
        boolean isMonitor = exam.isNeedMonitor() && !exam.isMonitorSubmit();
        boolean resultSubmitted = isMasterSubmitted && !isMonitor;
        if (resultSubmitted) {
            //主摄提交为最终结果，不显示提示
            return null;
        }
        switch (exam.getItemType()) {
            case 8:
            case 9:
                if (isMonitor) {
                    // A monitor status of 4 selects the missed-deadline wording, and any other
                    // status selects the reminder to submit.
                    if (exam.getMonitorStatus() != 4) {
                        return "考试已结束,请及时提交辅机位视频";
                    } else {
                        return "考试已结束,未在规定时间内提交主机位、辅机位视频！";
                    }
                } else {
                    return "考试已结束,未在规定时间内提交主机位视频！";
                }
            case 10:
            case 12:
            case 13:
                // In these states the master video is uploading or done, so a hint appears only
                // when the monitor video is still outstanding.
                if (isMonitor) {
                    if (exam.getMonitorStatus() != 4) {
                        //提示提交监控端视频
                        return "考试已结束,请及时提交辅机位视频";
                    } else {
                        return "考试已结束,未在规定时间内提交辅机位视频！";
                    }
                } else {
                    return null;
                }
            case 11:
                // Type 11 is the upload-retry state, so the hint asks for the master video, and
                // for the monitor video too when it is outstanding.
                if (isMonitor) {
                    return "考试已结束,请及时提交主机位、辅机位视频";
                } else {
                    return "考试已结束,请及时提交主机位视频";
                }
            default:
                return null;
        }
    }

    public static String getMimeType(@NonNull String fileName) {
        // Matching is by file suffix and ignores case. Any unlisted extension, including non-image
        // ones, falls back to image/png.
        String lowerCase = fileName.toLowerCase();
        if (lowerCase.endsWith(".bmp")) {
            return "image/bmp";
        } else if (lowerCase.endsWith(".gif")) {
            return "image/gif";
        } else if (lowerCase.endsWith(".ico")) {
            return "image/x-icon";
        } else if (lowerCase.endsWith(".jpe")) {
            return "image/jpeg";
        } else if (lowerCase.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lowerCase.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (lowerCase.endsWith(".jpz")) {
            return "image/jpeg";
        } else if (lowerCase.endsWith(".svg")) {
            return "image/svg+xml";
        } else if (lowerCase.endsWith(".tif")) {
            return "image/tiff";
        } else if (lowerCase.endsWith(".tiff")) {
            return "image/tiff";
        } else if (lowerCase.endsWith(".webp")) {
            return "image/webp";
        } else {
            return "image/png";
        }
    }

    public static void clearInterruptState(@NonNull String examId) {
        AnswerRecord answerRecord = AnswerRecordSession.findByExamId(examId);
        if (answerRecord == null) {
            return;
        }
        // A value of 0 means nothing is fixed, so nothing is written. Otherwise the fixed result
        // is reset, and buildSubmitData judges the exam afresh on its next call.
        if (answerRecord.getFinalInterruptType() == 0) {
            return;
        }
        Logger.logInfo("clearInterruptState, exam=" + examId + ", InterruptType=" + answerRecord.getFinalInterruptType());
        answerRecord.setFinalInterruptType(0);
        AnswerRecordSession.save(answerRecord);
    }

    public static void fixInterruptState(@NonNull String examId, int failType) {
        AnswerRecord answerRecord = AnswerRecordSession.findByExamId(examId);
        if (answerRecord == null) {
            return;
        }
        // The first fixed result wins: an already fixed result is never overwritten. The stored
        // value is failType + 1, so that 0 can mean "not fixed". For example, failType 2 is stored
        // as 3 and read back by buildSubmitData as 3 - 1 = 2.
        if (answerRecord.getFinalInterruptType() > 0) {
            return;
        }
        Logger.logInfo("fixInterruptState, exam=" + examId + ", failType=" + failType);
        answerRecord.setFinalInterruptType(failType + 1);
        AnswerRecordSession.save(answerRecord);
    }

    public static String buildEncryptedParams(String examId, int examType, int gradeType) {
        // examType and gradeType are sent as strings and timestamp as a number in milliseconds.
        // The JSON text of these fields is encrypted with AesEncryption, and only the encrypted
        // string is returned.
        JsonObject fields = new JsonObject();
        fields.addProperty("examId", examId);
        fields.addProperty("examType", String.valueOf(examType));
        fields.addProperty("token", CommonUtils.getToken());
        fields.addProperty("gradeType", String.valueOf(gradeType));
        fields.addProperty("timestamp", System.currentTimeMillis());
        fields.addProperty("orgId", "YOUR_ORG_ID");
        AesEncryption encryption = new AesEncryption();
        return encryption.encryptWithKey("YOUR_AES_KEY", fields.toString());
    }

    public static void clearAnswers(MusicBasicList.Exam exam) {
        List<ExamRecord> records = DbManager.getInstance().getRecordsByExamId(exam.getExamId());
        // Without local records the method returns before touching the answers, so saved answers
        // survive when no record exists.
        if (CollectionUtils.isNullOrEmpty(records)) {
            return;
        }
        AnswerRecord answerRecord = AnswerRecordSession.findByExamId(exam.getExamId());
        if (answerRecord != null && !CollectionUtils.isNullOrEmpty(answerRecord.getAnswerList())) {
            // The answers are emptied and saved first, and then the exam's local records are
            // deleted.
            answerRecord.setAnswerList(Collections.emptyList());
            AnswerRecordSession.save(answerRecord);
        }
        DbManager.getInstance().deleteExamRecords(records);
    }

    /**
     * 根据补提交记录更新条目类型
     */
    private static void updateTrySubmitStatus(MusicBasicList.Exam exam, ExamRecord triedItem) {
        // An exam that may no longer be submitted is type 9, whatever state its upload is in.
        if (!exam.isCanSubmit()) {
            Logger.logInfo("setTrySubmitUiStatus, !isCanSubmit");
            exam.setItemType(9);
            return;
        }
        // Upload statuses 1, 2 and 4 count as in progress (type 10). Any other status is offered
        // as a retry (type 11).
        if (isUploadingStatus(triedItem.getUploadStatus())) {
            Logger.logInfo("setTrySubmitUiStatus, EXAM_UPLOADING");
            exam.setItemType(10);
        } else {
            Logger.logInfo("setTrySubmitUiStatus, EXAM_UPLOAD_RETRY");
            exam.setItemType(11);
        }
    }

    public static boolean isSimpleMode(int batchMode) {
        return batchMode == 1;
    }

    /**
     * These three values are treated as an active upload by updateTrySubmitStatus.
     */
    public static boolean isUploadingStatus(int uploadStatus) {
        return uploadStatus == 2 || uploadStatus == 4 || uploadStatus == 1;
    }

    public static Map<String, String> collectResourceMap(QuestionInfo question, ExamRecord examRecord) {
        // Keys are the resource names as given, and values are absolute paths under the exam
        // resource directory. A name used twice keeps a single entry.
        Map<String, String> resMap = new ArrayMap<>();
        if (question != null && !CollectionUtils.isNullOrEmpty(question.getQuestionList())) {
            // The reference picture is added only when the question list is non-empty.
            if (!TextUtils.isEmpty(examRecord.getReferencePicture())) {
                String path = PathUtil.getExamResDir() + File.separator + examRecord.getReferencePicture();
                resMap.put(examRecord.getReferencePicture(), path);
            }
            for (MusicBasicQuestion item : question.getQuestionList()) {
                if (!TextUtils.isEmpty(item.getModelImgUrl())) {
                    String path = PathUtil.getExamResDir() + File.separator + item.getModelImgUrl();
                    resMap.put(item.getModelImgUrl(), path);
                }
                if (!TextUtils.isEmpty(item.getPointAudioUrl())) {
                    String path = PathUtil.getExamResDir() + File.separator + item.getPointAudioUrl();
                    resMap.put(item.getPointAudioUrl(), path);
                }
                if (!TextUtils.isEmpty(item.getQuestionAudioUrl())) {
                    String path = PathUtil.getExamResDir() + File.separator + item.getQuestionAudioUrl();
                    resMap.put(item.getQuestionAudioUrl(), path);
                }
                if (!TextUtils.isEmpty(item.getQuestionContentAudioUrl())) {
                    String path = PathUtil.getExamResDir() + File.separator + item.getQuestionContentAudioUrl();
                    resMap.put(item.getQuestionContentAudioUrl(), path);
                }
                if (!TextUtils.isEmpty(item.getQuestionImgUrl())) {
                    String path = PathUtil.getExamResDir() + File.separator + item.getQuestionImgUrl();
                    resMap.put(item.getQuestionImgUrl(), path);
                }
                if (!TextUtils.isEmpty(item.getQuestionSortAudioUrl())) {
                    String path = PathUtil.getExamResDir() + File.separator + item.getQuestionSortAudioUrl();
                    resMap.put(item.getQuestionSortAudioUrl(), path);
                }
                // The option JSON is parsed again here, and an optionImg entry is read from each
                // element when present and not JSON null.
                JsonArray questionOption = MusicBasicUtil.parseJsonArray(item.getQuestionOptionJson());
                if (questionOption != null && !questionOption.isJsonNull()) {
                    int optionCount = questionOption.size();
                    if (optionCount > 0) {
                        //选项
                        for (int index = 0; index < optionCount; index++) {
                            JsonObject optionObj = questionOption.get(index).getAsJsonObject();
                            if (optionObj != null && optionObj.has("optionImg") && !optionObj.get("optionImg").isJsonNull()) {
                                String optionImg = optionObj.get("optionImg").getAsString();
                                Logger.logInfo("optionImg:" + optionImg, false);
                                if (!TextUtils.isEmpty(optionImg)) {
                                    String path = PathUtil.getExamResDir() + File.separator + optionImg;
                                    resMap.put(optionImg, path);
                                }
                            }
                        }
                    }
                }
            }
        }
        //查找答题记录中的音频
        AnswerRecord answerRecord = AnswerRecordSession.findByExamId(examRecord.getExamId());
        if (answerRecord != null && !CollectionUtils.isNullOrEmpty(answerRecord.getAnswerList())) {
            for (QuestionAnswer answer : answerRecord.getAnswerList()) {
                if (answer == null || answer.getAnswerJson() == null || TextUtils.isEmpty(answer.getAnswerJson
                        ().getAudio_url())) {
                    continue;
                }
                String audioUrl = answer.getAnswerJson().getAudio_url();
                String path = PathUtil.getExamResDir() + File.separator + audioUrl;
                resMap.put(audioUrl, path);
            }
        }

        return resMap;
    }

    public static JsonObject buildQuestionJson(MusicBasicQuestion q) {
        JsonObject question = new JsonObject();
        // 音频文件名称
        question.addProperty("audioFileName", q.getAudioFileName());
        // 用户答案
        if(!TextUtils.isEmpty(q.getAnswerJson())){
            JsonArray answerJson = MusicBasicUtil.parseJsonArray(q.getAnswerJson());
            if(answerJson != null){
                question.add("answerJson", answerJson);
            }
        }
        // 音频播放次数
        question.addProperty("audioPlayNum", q.getAudioPlayNum());
        // 考试试题id
        question.addProperty("examQuestionId", q.getExamQuestionId());
        // 命中范围
        question.addProperty("hitScope", q.getHitScope());
        // 图片文件名称
        question.addProperty("imgFileName", q.getImgFileName());
        // 模板图片路径
        question.addProperty("modelImgUrl", q.getModelImgUrl());
        // 所属机构id
        question.addProperty("organizationId", q.getOrganizationId());
        // 试卷id
        question.addProperty("paperId", q.getPaperId());
        // 试卷试题关联id
        question.addProperty("paperQuestionId", q.getPaperQuestionId());
        // 题目解析内容
        question.addProperty("pointAudioContent", q.getPointAudioContent());
        // 参考答案音频时长
        question.addProperty("pointAudioTime", q.getPointAudioTime());
        // 参考答案音频文件路径
        question.addProperty("pointAudioUrl", q.getPointAudioUrl());
        // 试题音频路径
        question.addProperty("questionAudioUrl", q.getQuestionAudioUrl());
        // 系统题库id
        question.addProperty("questionBankId", q.getQuestionBankId());
        // 知识点id
        question.addProperty("questionCategoryId", q.getQuestionCategoryId());
        // 试题知识点名
        question.addProperty("questionCategoryName", q.getQuestionCategoryName());
        // 题目分类
        question.addProperty("questionClass", q.getQuestionClass());
        // 试题编码
        question.addProperty("questionCode", q.getQuestionCode());
        // 试题内容
        question.addProperty("questionContent", q.getQuestionContent());
        // 试题内容音频路径
        question.addProperty("questionContentAudioUrl", q.getQuestionContentAudioUrl());
        // 试题描述
        question.addProperty("questionDesc", q.getQuestionDesc());
        // 试题图片路径
        question.addProperty("questionImgUrl", q.getQuestionImgUrl());
        // 选项信息
        if(!TextUtils.isEmpty(q.getQuestionOptionJson())){
            JsonArray questionOptionJson = MusicBasicUtil.parseJsonArray(q.getQuestionOptionJson());
            if(questionOptionJson != null){
                question.add("questionOptionJson", questionOptionJson);
            }
        }
        // 试题分值
        question.addProperty("questionScore", q.getQuestionScore());
        // 试题答案排序音频文件路径
        question.addProperty("questionSortAudioUrl", q.getQuestionSortAudioUrl());
        // 子知识点
        question.addProperty("questionSubCategoryId", q.getQuestionSubCategoryId());
        // 子知识点
        question.addProperty("questionSubCategoryName", q.getQuestionSubCategoryName());
        // 试题类型
        question.addProperty("questionType", q.getQuestionType());
        // 试题排序
        question.addProperty("sort", q.getSort());
        return question;
    }

    // 计算未作答题目数量
    public static int countUnanswered(AnswerRecord answerRecord, List<JsonObject> questionList) {
        int totalQuestionCount = 0;
        if (!CollectionUtils.isNullOrEmpty(questionList)) {
            totalQuestionCount = questionList.size();
        }
        int oneCount = 0;
        // answerRecord must not be null. An answer counts only when hasAnswer() is true.
        if (!CollectionUtils.isNullOrEmpty(answerRecord.getAnswerList())) {
            for (QuestionAnswer answer : answerRecord.getAnswerList()) {
                if (answer.hasAnswer()) {
                    ++oneCount;
                }
            }
        }
        if (totalQuestionCount == 0) {
            return 0;
        }
        // The result is never negative. For example, 10 questions with 7 answered give 3, while 12
        // answered give 0. An empty question list always gives 0.
        if(oneCount < totalQuestionCount){
            return totalQuestionCount - oneCount;
        }
        return 0;
    }

    //正常模式
    public static boolean isNormalMode(ExamRecord examRecord) {
        // batchMode 0 is the same mode that getLateHint and canEnterExam treat as a unified exam.
        return examRecord.getBatchMode() == 0;
    }

    public static void applyNotchPadding(Activity activity, View view, boolean isHorizontal, @NonNull SpecialScreenAdapterCallback callback) {
        // Only versions below Android 9 (API 28) are adjusted here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android 9 及以上不做处理
            return;
        }
        NotchScreenManager.getInstance().setDisplayInNotch(activity);
        // Notch information arrives through a callback. Only the first notch rectangle is used,
        // and nothing changes when there is no view or no notch.
        NotchScreenManager.getInstance().getNotchInfo(activity, info -> {
            if (view == null) {
                return;
            }
            if (info == null || CollectionUtils.isNullOrEmpty(info.notchRects)) {
                return;
            }
            // In landscape the notch width is added to the left padding; otherwise the notch
            // height is added to the top padding. The callback receives the value before the
            // padding is applied. The value is added to the existing padding rather than replacing
            // it.
            if (isHorizontal) {
                int notchWidth = info.notchRects.get(0).width();
                if (callback != null) {
                    callback.onAdapterResult(notchWidth);
                }
                view.setPadding(view.getPaddingLeft() + notchWidth, view.getPaddingTop(), view.getPaddingRight(),
                        view.getPaddingBottom());
            } else {
                int notchHeight = info.notchRects.get(0).height();
                if (callback != null) {
                    callback.onAdapterResult(notchHeight);
                }
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + notchHeight, view.getPaddingRight(),
                        view.getPaddingBottom());
            }
        });
    }
}
