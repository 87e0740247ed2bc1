/*
 * Uploads one exam record's video and reports the outcome, retrying failed attempts. The flow runs
 * checkUploadStatus, which asks the server whether the subject is already committed or still
 * submittable, then uploadMedia to fetch OSS credentials, then uploadToOss for a resumable upload
 * with progress saved to the database, then commitMark to save the record on the server. Every
 * branch, success or failure, ends in onUploadEnd. That method settles the record's upload status
 * and reruns the chain from checkUploadStatus while tryCount allows. Otherwise it posts the result
 * event, may trigger log upload and file cleanup, and removes the task from VideoUploader. The
 * single examRecord instance is changed and persisted at each step, so it is state shared by all
 * the callbacks.
 */
package com.obrozo.gradetest.util.upload;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.obrozo.gradetest.base.CommonResp;
import com.obrozo.gradetest.callback.OssMediaCallback2;
import com.obrozo.gradetest.data.ExamOperationContent;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.ExamSubject;
import com.obrozo.gradetest.data.SpecialityExam;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.event.CommitMarkFailEvent;
import com.obrozo.gradetest.event.LaunchLogUploadEvent;
import com.obrozo.gradetest.event.UploadProgressEvent;
import com.obrozo.gradetest.event.UploadStartEvent;
import com.obrozo.gradetest.event.UploadSuccessFailEvent;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.repo.ApiService;
import com.obrozo.gradetest.util.BaseCommonObserver;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.OSSUtils;
import com.obrozo.gradetest.util.PathUtil;
import com.obrozo.gradetest.util.RecordCleaner;
import com.obrozo.gradetest.util.RetrofitServiceManager;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.lib.log.Logger;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 普通视频上传的task
 */

public class VideoUploadTask implements VideoUploader.Task {
    private final String tag = VideoUploadTask.class.getSimpleName();

    private ExamRecord examRecord;

    /**
     * Number of retries already made. onUploadEnd compares it with 3, so a record gets at most
     * four attempts: the first plus three retries. It is never reset.
     */
    private int tryCount = 0;

    private ApiRepository apiRepository;

    /**
     * Package-private. It builds its own ApiRepository and does no network work until start is
     * called.
     */
    VideoUploadTask(ExamRecord examRecord) {
        this.examRecord = examRecord;
        apiRepository = new ApiRepository(RetrofitServiceManager.getInstance().createService(ApiService.class));

        Logger.logInfo(StringUtil.format2("%s create, %s, %s", tag, examRecord.getExamId(), examRecord.getSubjectName()));
    }

    /**
     * 开始上传或者重新上传
     */
    @Override
    public void start() {
        Logger.logInfo(StringUtil.format2("%s real start, %s, %s", tag, examRecord.getExamId(), examRecord.getSubjectName()));
        if (examRecord.getUploadStatus() == 1) {
            ExamOperationContent examOperationContent = new ExamOperationContent();
            examOperationContent.setCommitVideoSeq(examRecord.getRecordIndex());
        }
        // Every attempt, first or retry, goes through checkUploadStatus.
        checkUploadStatus();
    }

    /**
     * 检查该视频是否可以上传
     */
    private void checkUploadStatus() {
        // Status 5 is what onUploadEnd gives a record that failed while in status 4. Such a record
        // is ended at once without asking the server, and finalFail in onUploadEnd then stops
        // further retries.
        if (examRecord.getUploadStatus() == 5) {
            Logger.logInfo(StringUtil.format2("%s step1 final fail, %s, %s", tag, examRecord.getExamId(), examRecord.getSubjectName()));
            onUploadEnd(false, false);
            return;
        }
        //上传前再判断一次文件是否合法
        if (!ExamUtil.isSubmittable(examRecord)) {
            Logger.logInfo(StringUtil.format2("%s step1 文件不合法, %s, %s", tag, examRecord.getExamId(), examRecord.getSubjectName()));
            onUploadEnd(false, false);
            return;
        }
        Logger.logInfo(StringUtil.format2("%s step1, %s, %s, upload status=%d, curTryTime = %d", tag, examRecord.getExamId(), examRecord.getSubjectName(), examRecord.getUploadStatus(), tryCount));

        // Status 2 is persisted and UploadStartEvent posted before the server query, so observers
        // see the attempt even if the query fails.
        examRecord.setUploadStatus(2);
        DbManager.getInstance().updateExamRecord(examRecord);
        EventBus.getDefault().post(new UploadStartEvent(examRecord));

        // Success and failure both route to handleSubjects. A failure passes null, so it takes the
        // same error branch as a missing body or an empty subject list.
        apiRepository.getSpecialityExam(examRecord.getExamId(), 1).subscribe(new BaseCommonObserver<CommonResp<SpecialityExam>>() {
            @Override
            protected void onSuccess(CommonResp<SpecialityExam> commonResp) {
                handleSubjects(commonResp);
            }

            @Override
            protected void onFailure(String errorMessage) {
                handleSubjects(null);
            }

            private void handleSubjects(CommonResp<SpecialityExam> commonResp) {

                if (null == commonResp || null == commonResp.getData() || CollectionUtils.isNullOrEmpty(commonResp.getData().getSubjectList())) {
                    Logger.logInfo(StringUtil.format2("%s step1 接口异常, %s, %s", tag, examRecord.getExamId(), examRecord.getSubjectName()));
                    onUploadEnd(false, false);
                    return;
                }

                SpecialityExam specialityExam = commonResp.getData();

                // IsCanSubmit equal to 1 is the only value that allows a fresh upload. It is
                // consulted only when the subject is not already submitted.
                boolean needReupload = specialityExam.getIsCanSubmit() == 1;
                //先判断服务器上该科目是否已完成，再决定是否上传
                String examId = examRecord.getExamId();
                String examSubjectId = examRecord.getExamSubjectId();
                ExamSubject examSubjectFromServer = null;
                //匹配服务器端的数据
                for (ExamSubject examSubject : specialityExam.getSubjectList()) {
                    // The record's examSubjectId must be non-null here, or equals throws. The
                    // first server subject with the same id is used.
                    if (examSubjectId.equals(examSubject.getExamSubjectId())) {
                        examSubjectFromServer = examSubject;
                        break;
                    }
                }
                //接口已提交并且文件名字与服务器上的一致，才认为服务器是真的已提交
                boolean hasSubmittedFromServer = false;
                // File names extracted by PathUtil from the local path and from the server video
                // URL are compared, rather than full paths, since one is a device path and the
                // other a URL.
                if (null != examSubjectFromServer && 1 == examSubjectFromServer.getIsCommit() && TextUtils.equals(PathUtil.getFileNameFromPath(examRecord.getFileLocalPath()), PathUtil.getFileNameFromPath(examSubjectFromServer.getVideoUrl()))) {
                    hasSubmittedFromServer = true;
                }
                //服务器未显示提交时，再从本地库检查一次
                boolean alreadySubmit = hasSubmittedFromServer ? true : DbManager.getInstance().hasSubmittedRecord(examId, examSubjectId);
                if (alreadySubmit) {
                    Logger.logInfo(StringUtil.format2("%s step1 之前已完成提交, %s, %s", tag, examId, examRecord.getSubjectName()));
                    if (examRecord.getUploadStatus() != 6) {
                        examRecord.setUploadStatus(6);
                        DbManager.getInstance().updateExamRecord(examRecord);
                    }
                    // A non-empty finish time from the server is taken to mean the whole exam is
                    // done, which onUploadEnd uses to decide on log upload.
                    boolean allSubject = !TextUtils.isEmpty(specialityExam.getFinishTime());
                    onUploadEnd(true, allSubject);
                } else if (needReupload) {
                    Logger.logInfo(StringUtil.format2("%s step1 可以提交, %s, %s", tag, examRecord.getExamId(), examRecord.getSubjectName()));
                    uploadMedia();
                } else {
                    Logger.logInfo(StringUtil.format2("%s step1 不可以提交, %s, %s", tag, examRecord.getExamId(), examRecord.getSubjectName()));
                    // Status 4 here makes onUploadEnd turn this failure into status 5, a final
                    // failure that is not retried.
                    examRecord.setUploadStatus(4);
                    DbManager.getInstance().updateExamRecord(examRecord);
                    onUploadEnd(false, false);//还是按照单科目上传失败来
                }
            }
        });
    }

    /**
     * 上传视频
     */
    private void uploadMedia() {
        // The callback receives a success flag, an OSSUtils instance and a ticket string. The
        // ticket becomes the first segment of the object key.
        apiRepository.getOssInfoCallback("media", (success, ossUtils, ticket) -> {
            Logger.logInfo(StringUtil.format2("%s step2 %s, %s, success=%b", tag, examRecord.getExamId(), examRecord.getSubjectName(), success));
            if (success) {
                uploadToOss(ossUtils, ticket);
            } else {
                onUploadEnd(false, false);
            }
        });
    }

    /**
     * 提交分数
     */
    private void commitMark() {
        apiRepository.saveExamRecord(examRecord).subscribe(new BaseCommonObserver<CommonResp<Integer>>() {
            @Override
            protected void onSuccess(CommonResp<Integer> commonResp) {
                // A null data field is treated as 0, which onMarkResult reads as not the last
                // subject.
                onMarkResult(true, commonResp.getData() == null ? 0 : commonResp.getData());
            }

            @Override
            protected void onFailure(String errorMessage) {
                //上报异常
                EventBus.getDefault().post(new CommitMarkFailEvent(errorMessage));
                onMarkResult(false, 0);
            }

            private void onMarkResult(boolean success, int allMarked) {
                Logger.logInfo(StringUtil.format2("%s MarkCommit %b, curMarkTryTime = %d", examRecord.getSubjectName(), success, tryCount));
                //视频上传成功后--》上报客户端数据到服务端--》都成功后才算上传结束
                boolean isLastSubject = (allMarked == 1);
                onUploadEnd(success, isLastSubject);
            }
        });
    }

    /**
     * 上传视频到oss服务器
     */
    private void uploadToOss(OSSUtils ossUtils, String ossTicket) {
        String filePath = examRecord.getFileLocalPath();
        String batchId = examRecord.getBatchId();
        String specialtyId = examRecord.getSpecialtyId();
        String examId = examRecord.getExamId();
        String examSubjectId = examRecord.getExamSubjectId();
        //文件名称
        String[] split = filePath.split("/");
        // The file name is the text after the last '/'. A path without '/' yields the whole path.
        String fileName = split[split.length - 1];
        // Example: ticket t, batch b, specialty s, exam e, subject j and file v.mp4 give the key
        // t/b/s/e/j/v.mp4.
        String key = String.format(Locale.CHINA, "%s/%s/%s/%s/%s/%s", ossTicket, batchId, specialtyId, examId, examSubjectId, fileName);

        // The MD5 hex of the key names the checkpoint directory for the resumable upload. Retries
        // with the same ticket and record therefore reuse one directory, while a different ticket
        // yields a new one. getBytes uses the platform default charset.
        String recordFileName = BinaryUtil.calculateMd5Str(key.getBytes());
        String recordDirectory = PathUtil.getOssRecordDir() + File.separator + recordFileName;

        Logger.logInfo(StringUtil.format2("%s step3: key=%s, path=%s, recordDirectory=%s", tag, key, filePath, recordDirectory));
        ossUtils.resumableUploadMediaFileAsync(key, filePath, recordDirectory, new OssMediaCallback2(recordDirectory, key) {
            @Override
            public void onUploadPercent(int uploadPercent) {
                Logger.logInfo(StringUtil.format2("%s oss upload handleProgress percent = %d", examRecord.getSubjectName(), uploadPercent), false);
                //上传进度发生了变更--更新数据库
                examRecord.setUploadProgress(uploadPercent);
                DbManager.getInstance().updateExamRecord(examRecord);
                //上传完毕或进度是3的倍数时通知进度
                boolean finalPercent = uploadPercent >= 100 || uploadPercent % 3 == 0;
                // Example: percents 3, 6, …, 99 and 100 post an event, while 1, 2 and 4 do not.
                if (finalPercent) {
                    //上传进度
                    UploadProgressEvent progressEvent = new UploadProgressEvent(examRecord);
                    EventBus.getDefault().post(progressEvent);
                }
            }

            @Override
            public void onUploadFinished(boolean success, String location, String key) {
                Logger.logInfo(StringUtil.format2("%s step3 handleEnd, %s, %s, success=%b, location=%s, curOssTryTime = %d", tag, examRecord.getExamId(), examRecord.getSubjectName(), success, location, tryCount));
                if (success) {
                    //上传成功
                    if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(key)) {
                        // The OSS key, not the location, is stored as the file's OSS path. It is
                        // saved only when both are non-empty, but commitMark runs either way.
                        examRecord.setFileOssPath(key);
                        DbManager.getInstance().updateExamRecord(examRecord);
                    }
                    commitMark();
                } else {
                    // A missing local file is only logged; the failure path is the same.
                    if (!new File(examRecord.getFileLocalPath()).exists()) {
                        Logger.logWarning("文件不存在");
                    }
                    onUploadEnd(false, false);
                }
            }
        });
    }

    /**
     * 上传终点
     *
     * @param isSuccess  是否提交成功
     * @param allSubmmit 是否所有科目都已提交完成
     */
    private void onUploadEnd(boolean isSuccess, boolean allSubmmit) {
        Logger.logInfo(StringUtil.format2("%s, %s, %s, success = %b, allSubmit = %b", "Video Upload end", examRecord.getExamId(), examRecord.getSubjectName(), isSuccess, allSubmmit), false);

        //按本地数据再校准一次结果
        if (DbManager.getInstance().hasSubmittedRecord(examRecord.getExamId(), examRecord.getExamSubjectId())) {
            if (!allSubmmit) {
                //当前科目在本地显示已提交，再从本地检查整场考试是否都已提交
                allSubmmit = DbManager.getInstance().isExamComplete(examRecord.getExamId());
            }
            // A local submitted record overrides any failure reported by the server or the upload,
            // so this branch never retries.
            isSuccess = true;
            Logger.logInfo(StringUtil.format2("%s, 经过本地数据校准，success = %b, allSubmit = %b", "Video Upload end", isSuccess, allSubmmit), false);
        }

        if (examRecord.getUploadStatus() != 5) {
            // Example: success gives 6. A failure while the status is 4, meaning the server
            // refused the submission, gives 5. Any other failure gives 3. A record already at 5
            // keeps it.
            int uploadStatus = isSuccess ? 6 : examRecord.getUploadStatus() == 4 ? 5 : 3;
            examRecord.setUploadStatus(uploadStatus);
            DbManager.getInstance().updateExamRecord(examRecord);
        }

        // True only for a failure in status 5, reached from a refused submission or from a record
        // that was already at 5.
        boolean finalFail = (!isSuccess && examRecord.getUploadStatus() == 5);

        //失败且未最终失败时最多重试3次
        if (!isSuccess && tryCount < 3 && !finalFail) {
            // The counter is raised before the retry. After the fourth failed attempt it is 3, so
            // the end path below runs.
            tryCount++;
            checkUploadStatus();
            return;
        }

        // Log upload is launched on every final failure, but on success only when all subjects are
        // submitted.
        if (isSuccess) {
            if (allSubmmit) {
                launchLogUpload(true);
            }
        } else {
            launchLogUpload(false);
        }
        // Posted once per task, either on success or after retries end.
        EventBus.getDefault().post(new UploadSuccessFailEvent(examRecord, isSuccess, allSubmmit, finalFail));
        //视频上传成功后删除视频文件
        if (isSuccess && examRecord.getIsDeleteExamVideo() == 1) {
            RecordCleaner.onNeedDeleteRecordUploadSuccess(examRecord.getExamId(), examRecord.getExamSubjectId(), examRecord.getExamineeId());
        }
        // Removing the task lets a later enqueue for the same record id create a new task; until
        // then enqueue ignores that record.
        removeFromUploader();
    }

    private void launchLogUpload(boolean success) {
        Logger.logInfo(success ? "所有科目视频提交成功，准备上传日志" : "视频提交失败，准备上传日志", false);
        EventBus.getDefault().post(new LaunchLogUploadEvent());
    }

    private void removeFromUploader() {
        VideoUploader.getInstance().remove(examRecord.getId());
    }
}
