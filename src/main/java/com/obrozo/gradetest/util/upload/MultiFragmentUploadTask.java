/*
 * Uploads an exam's recorded video slices to OSS and then reports the exam to the server, retrying
 * the whole pipeline after failures. start moves work off the main thread and calls
 * checkExamStatus, which asks the server whether the exam can be submitted. If it can, the exam
 * data is sent and an OSS token is requested. uploadNextSlice then calls itself after each slice
 * succeeds, until no slice is left, and then hands off to submitAnswers and commitMark. Every
 * outcome ends in onUploadEnd, which persists examRecord's status through DbManager and either
 * reruns checkExamStatus (tryCount) or posts result events and removes the task from
 * VideoUploader.
 */
package com.obrozo.gradetest.util.upload;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.obrozo.gradetest.base.CommonResp;
import com.obrozo.gradetest.callback.OssMediaCallback2;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.UploadSlice;
import com.obrozo.gradetest.data.musicbasic.AnswerRecord;
import com.obrozo.gradetest.data.musicbasic.ExamItemType;
import com.obrozo.gradetest.data.musicbasic.MusicBasicList;
import com.obrozo.gradetest.data.musicbasic.SubmitData;
import com.obrozo.gradetest.db.AnswerRecordSession;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.event.CommitMarkFailEvent;
import com.obrozo.gradetest.event.LaunchLogUploadEvent;
import com.obrozo.gradetest.event.UploadProgressEvent;
import com.obrozo.gradetest.event.UploadStartEvent;
import com.obrozo.gradetest.event.UploadSuccessFailEvent;
import com.obrozo.gradetest.exception.ApiException;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.repo.ApiService;
import com.obrozo.gradetest.util.BaseCommonObserver;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.MusicBasicUtil;
import com.obrozo.gradetest.util.OSSUtils;
import com.obrozo.gradetest.util.PathUtil;
import com.obrozo.gradetest.util.RecordCleaner;
import com.obrozo.gradetest.util.RetrofitServiceManager;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.JsonUtils;
import com.obrozo.lib.util.SystemUtil;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * One task per ExamRecord; releaseUploader removes it from VideoUploader by the record's id, so
 * nothing further runs through VideoUploader for that record after onUploadEnd's final branch.
 */
public class MultiFragmentUploadTask implements VideoUploader.Task {
    private final String logTag = MultiFragmentUploadTask.class.getSimpleName();
    /**
     * Counts reruns of checkExamStatus made by onUploadEnd; it is never reset, so one task
     * instance retries at most 3 times.
     */
    private int tryCount = 0;
    private ExamRecord examRecord;
    private OSSUtils ossUtils;
    private String ossFolder;
    private ApiRepository apiRepository;
    /**
     * Holds only the Disposable of the main-thread hop in start; network subscriptions are not
     * stored here.
     */
    private Disposable subscription;
    /**
     * Recomputed at the start of every uploadNextSlice call from the slice list, so progress
     * reflects slices already marked successful, including those from earlier runs.
     */
    private long totalBytes;
    private long finishedBytes;

    /**
     * 正在上传的分片
     */
    private UploadSlice currentSlice;

    /**
     * Builds its own ApiRepository from a fresh ApiService; no network or database work happens
     * until start.
     */
    public MultiFragmentUploadTask(ExamRecord examRecord) {
        this.examRecord = examRecord;
        ApiService apiService = RetrofitServiceManager.getInstance().createService(ApiService.class);
        this.apiRepository = new ApiRepository(apiService);
        Logger.logInfo(StringUtil.format2("%s create, %s, %s", logTag, examRecord.getExamId(), examRecord.getSubjectName()));
    }

    @Override
    public void start() {
        Logger.logInfo(StringUtil.format2("%s start, %s, %s", logTag, examRecord.getExamId(), examRecord.getSubjectName()));
        // checkExamStatus reads and writes the database synchronously, so on the main thread it is
        // deferred to the io scheduler through a one-item Single; off the main thread it runs
        // directly on the caller's thread.
        if (SystemUtil.isMainThread()) {
            Single.just(1)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<Integer>() {
                        @Override
                        public void onError(Throwable e) {
                            // An error in the hop is treated like any other failure, so it can
                            // still trigger a retry.
                            subscription = null;
                            onUploadEnd(false, false);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            subscription = d;
                        }

                        @Override
                        public void onSuccess(Integer value) {
                            // checkExamStatus only starts the asynchronous request, so
                            // subscription is cleared once the request has been issued, not when
                            // it finishes.
                            checkExamStatus();

                            subscription = null;
                        }
                    });
        } else {
            checkExamStatus();
        }
    }

    /**
     * 1.向服务器询问是否可以提交
     */
    private void checkExamStatus() {
        // Only onUploadEnd turns a 4 into a 5, and it never changes a 5 afterwards, so a record
        // already at 5 ends at once without retry or network call.
        if (examRecord.getUploadStatus() == 5) {
            Logger.logInfo(StringUtil.format2("%s step1 final fail, %s, %s", logTag, examRecord.getExamId(), examRecord.getSubjectName()));
            onUploadEnd(false, false);
            return;
        }
        if (!ExamUtil.isSubmittable(examRecord)) {
            Logger.logInfo(StringUtil.format2("%s step1 文件不合法, %s, %s", logTag, examRecord.getExamId(), examRecord.getSubjectName()));
            onUploadEnd(false, false);
            return;
        }
        Logger.logInfo(StringUtil.format2("%s step1, %s, %s, upload status=%d, curTryTime = %d", logTag, examRecord.getExamId(), examRecord.getSubjectName(), examRecord.getUploadStatus(), tryCount));
        // The status is set to 2 and persisted before any network call, so listeners of
        // UploadStartEvent see the record as in progress.
        examRecord.setUploadStatus(2);
        DbManager.getInstance().updateExamRecord(examRecord);
        EventBus.getDefault().post(new UploadStartEvent(examRecord));

        // A local record of an earlier upload skips the server query; isOssEnd is passed as false,
        // and onUploadEnd then asks isExamComplete for the real value.
        if (DbManager.getInstance().hasUploadedExam(examRecord.getExamId())) {
            Logger.logInfo(StringUtil.format2("%s step1 之前已完成提交, %s, %s", logTag, examRecord.getExamId(), examRecord.getBatchName()));
            if (examRecord.getUploadStatus() != 6) {
                examRecord.setUploadStatus(6);
                DbManager.getInstance().updateExamRecord(examRecord);
            }
            onUploadEnd(true, false);
        } else {
            int randomSeconds;
            int delaySeconds;
            // The random delay of 0 to 29 seconds applies only once: the flag is cleared right
            // after, so retries from onUploadEnd query the server immediately.
            if (examRecord.isNeedDelayCommit()) {
                randomSeconds = new Random().nextInt(30);
                delaySeconds = randomSeconds;
            } else {
                delaySeconds = 0;
            }
            examRecord.setNeedDelayCommit(false);
            Logger.logInfo("getMusicBasicExamList random:" + delaySeconds, false);
            apiRepository.getMusicBasicList(ExamItemType.ONLINE_EXAM)
                    .delaySubscription(delaySeconds, TimeUnit.SECONDS)
                    .subscribe(new BaseCommonObserver<CommonResp<MusicBasicList>>() {
                        @Override
                        protected void onSuccess(CommonResp<MusicBasicList> data) {
                            handleResponse(data);
                        }

                        @Override
                        protected void onFailure(String errorMsg) {
                            handleResponse(null);
                        }

                        private void handleResponse(CommonResp<MusicBasicList> data) {
                            boolean canSubmit = false;
                            boolean masterSubmitted = false;
                            SubmitData submitData = null;

                            // The first exam in the list whose id matches wins; if none matches,
                            // canSubmit stays false and the record falls into the status 4 branch
                            // below.
                            if (data != null && data.getData() != null && !CollectionUtils.isNullOrEmpty(data.getData().getExamList())) {
                                List<MusicBasicList.Exam> examList = data.getData().getExamList();
                                String examId = examRecord.getExamId();
                                for (MusicBasicList.Exam exam : examList) {
                                    if (TextUtils.equals(examId, exam.getExamId())) {
                                        canSubmit = exam.isCanSubmit();
                                        masterSubmitted = exam.isMasterSubmitted();
                                        submitData = MusicBasicUtil.buildSubmitData(exam);

                                        break;
                                    }
                                }

                                // 服务器未标记已提交时，以本地记录为准
                                if (!masterSubmitted) {
                                    masterSubmitted = DbManager.getInstance().hasUploadedExam(examId);
                                }

                                // Either the server flag or the local record is enough to finish
                                // as fully submitted, passing isOssEnd true.
                                if (masterSubmitted) {
                                    Logger.logInfo(StringUtil.format2("%s step1 之前已完成提交, %s, %s", logTag, examId, examRecord.getSubjectName()));
                                    if (examRecord.getUploadStatus() != 6) {
                                        examRecord.setUploadStatus(6);
                                        DbManager.getInstance().updateExamRecord(examRecord);
                                    }
                                    onUploadEnd(true, true);
                                } else if (canSubmit) {
                                    Logger.logInfo(StringUtil.format2("%s step1 可以提交, %s, %s", logTag, examRecord.getExamId(), examRecord.getBatchName()));
                                    // submitExam does not wait for its request and ignores its
                                    // result, so the OSS token request starts regardless; with
                                    // null submitData it only logs an error.
                                    submitExam(submitData);
                                    requestOssToken();
                                } else {
                                    Logger.logInfo(StringUtil.format2("%s step1 不可以提交, %s, %s", logTag, examRecord.getExamId(), examRecord.getBatchName()));

                                    // Status 4 makes the failure final: onUploadEnd maps 4 to 5,
                                    // so finalFail is true and no retry happens.
                                    examRecord.setUploadStatus(4);
                                    DbManager.getInstance().updateExamRecord(examRecord);

                                    onUploadEnd(false, false);
                                }
                            } else {
                                // A null response or empty exam list leaves the status at 2;
                                // onUploadEnd then sets 3 and retries while tryCount is below 3.
                                Logger.logInfo(StringUtil.format2("%s step1 接口异常, %s, %s", logTag, examRecord.getExamId(), examRecord.getBatchName()));
                                onUploadEnd(false, false);
                            }
                        }
                    });
        }
    }

    /**
     * 2.向服务器申请OssToken
     */
    private void requestOssToken() {
        // The callback stores the OSS client and folder in fields because uploadNextSlice needs
        // them to build keys for every later slice.
        apiRepository.loadOssInfo("exam-video", (success, ossUtils, ossFolder) -> {
            Logger.logInfo(StringUtil.format2("%s step2 %s, %s, success=%b", logTag, examRecord.getExamId(), examRecord.getBatchName(), success));
            if (success) {
                this.ossUtils = ossUtils;
                this.ossFolder = ossFolder;
                uploadNextSlice();
            } else {
                onUploadEnd(false, false);
            }
        });
    }

    /**
     * 3.上传下一个分片
     */
    private void uploadNextSlice() {
        Logger.logInfo(StringUtil.format2("%s step3", logTag));

        // Slices are built once, stored on the record and persisted, so later runs and retries
        // reuse the same list and its per-slice success flags.
        List<UploadSlice> slices = examRecord.getSlices();
        if (CollectionUtils.isNullOrEmpty(slices)) {
            Logger.logInfo(StringUtil.format2("%s slices is empty", logTag));
            slices = MusicBasicUtil.getUploadSlices(examRecord);
            if (CollectionUtils.isNullOrEmpty(slices)) {
                Logger.logError("no uploadable slices", false);
                examRecord.setSlices(null);
                onUploadEnd(false, false);
                return;
            }
            examRecord.setSlices(slices);
            DbManager.getInstance().updateExamRecord(examRecord);
        }

        Logger.logInfo(StringUtil.format2("%s record=%s", logTag, JsonUtils.toJson(examRecord)));

        // Example: slices of 300 and 700 bytes with the first already uploaded give totalBytes
        // 1000 and finishedBytes 300.
        totalBytes = 0;
        finishedBytes = 0;
        for (UploadSlice slice : slices) {
            long tmp = slice.getSizeInByte();
            totalBytes += tmp;
            if (slice.isUploadSuccess()) {
                finishedBytes += tmp;
            }
        }

        Logger.logInfo(StringUtil.format2("%s slice count=%d, totalByte=%d, finishedByte=%d", logTag, slices.size(), totalBytes, finishedBytes));

        currentSlice = null;
        // Picks the first slice not yet uploaded whose file exists and is over 100 bytes; missing
        // or tiny files are skipped without being marked, so when only such slices remain the flow
        // moves on to submitting answers.
        for (UploadSlice slice : slices) {
            if (slice.isUploadSuccess()) {
                continue;
            }
            File file = new File(slice.getPath());
            if (!file.exists()) {
                Logger.logWarning(StringUtil.format2("%s file not exist: path=%s", logTag, slice.getPath()));
                continue;
            }
            if (file.length() <= 100) {
                Logger.logWarning(StringUtil.format2("%s file.length() <= 0: path=%s", logTag, slice.getPath()));
                continue;
            }
            currentSlice = slice;
            break;
        }

        if (currentSlice == null) {
            submitAnswers();
            return;
        }

        String path = currentSlice.getPath();
        // The key is folder/batchId/specialtyId/examId/fileName, where fileName is the last "/"
        // segment of the local path; for "/a/b/v1.mp4" it ends in "v1.mp4".
        String key = String.format(Locale.CHINA, "%s/%s/%s/%s/%s", ossFolder, examRecord.getBatchId(), examRecord.getSpecialtyId(), examRecord.getExamId(), path.split("/")[path.split("/").length - 1]);
        // The checkpoint directory is named after the MD5 of the key, so a later attempt for the
        // same key resumes from the same upload record.
        String recordDirectory = PathUtil.getOssRecordDir() + File.separator + BinaryUtil.calculateMd5Str(key.getBytes());//断点续传记录保存位置
        Logger.logInfo(StringUtil.format2("%s step3: key=%s, path=%s, recordDirectory=%s", logTag, key, path, recordDirectory));
        ossUtils.resumableUploadMediaFileAsync(key, path, recordDirectory, new OssMediaCallback2(recordDirectory, key) {
            @Override
            public void onUploadFinished(boolean isSuccess, String filePath, String fileDownloadUrl) {
                Logger.logInfo(StringUtil.format2("%s step3 handleEnd, %s, %s, success=%b, location=%s, curOssTryTime = %d",
                        logTag, examRecord.getExamId(), examRecord.getBatchName(), isSuccess, filePath, tryCount));

                if (isSuccess) {
                    // A slice counts as uploaded only when both path and URL are non-empty;
                    // fileOssPath keeps the URL up to its last "/", e.g. "a/b/v1.mp4" becomes
                    // "a/b".
                    if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileDownloadUrl)) {
                        currentSlice.setUploadSuccess(true);
                        examRecord.setFileOssPath(fileDownloadUrl.substring(0, fileDownloadUrl.lastIndexOf("/")));
                        DbManager.getInstance().updateExamRecord(examRecord);
                    }
                    // Recursion step: each successful slice triggers the next selection, which
                    // reruns the byte totals with this slice now finished.
                    uploadNextSlice();
                } else {
                    if (!new File(currentSlice.getPath()).exists()) {
                        Logger.logWarning("文件不存在");
                    }
                    onUploadEnd(false, false);
                }
            }

            @Override
            public void onUploadPercent(int percent) {
                // Overall percent is (finishedBytes*100 + percent*sliceSize) / totalBytes; with
                // total 1000, finished 300 and a 700-byte slice at 50% this is (30000 + 35000) /
                // 1000 = 65.
                int totalPercent = (int) ((finishedBytes * 100 + percent * currentSlice.getSizeInByte()) / totalBytes);
                Logger.logInfo(StringUtil.format2("%s oss upload handleProgress percent = %d", examRecord.getBatchName(), percent), false);
                // Capped at 99, so this callback never reports the upload as complete.
                if (totalPercent > 99) {
                    totalPercent = 99;
                }
                examRecord.setUploadProgress(totalPercent);
                DbManager.getInstance().updateExamRecord(examRecord);

                // The record is persisted on every callback, but an event is posted only at
                // multiples of 3 or at 100 or more, limiting EventBus traffic.
                if (percent >= 100 || percent % 3 == 0) {
                    EventBus.getDefault().post(new UploadProgressEvent(examRecord));
                }
            }
        });
    }

    /**
     * 5.向服务器提交打分
     */
    private void commitMark() {
        // Last step of the pipeline: success ends with isOssEnd true; failure posts
        // CommitMarkFailEvent first, then fails, which may rerun everything from checkExamStatus.
        apiRepository.uploadVideoRecord(examRecord).subscribe(new BaseCommonObserver<CommonResp<Integer>>() {
            private void finishCommit(boolean success, boolean isOSS) {
                Logger.logInfo(StringUtil.format2("%s musicBasicCommitMark %b, curMarkTryTime = %d", examRecord.getSubjectName(), success, tryCount));
                onUploadEnd(success, isOSS);
            }

            @Override
            protected void onSuccess(CommonResp<Integer> data) {
                finishCommit(true, true);
            }

            @Override
            protected void onFailure(String errorMsg) {
                // 提交打分失败
                EventBus.getDefault().post(new CommitMarkFailEvent(errorMsg));
                finishCommit(false, false);
            }
        });
    }

    /**
     * 4.提交答题记录
     */
    private void submitAnswers() {
        // With no stored answers, or an empty list, answer submission is skipped and the mark is
        // committed directly.
        AnswerRecord answerRecord = AnswerRecordSession.findByExamId(examRecord.getExamId());
        if (answerRecord == null || (CollectionUtils.isNullOrEmpty(answerRecord.getAnswerList()))) {
            commitMark();
            return;
        }
        apiRepository.submitAnswers(answerRecord.getAnswerList()).subscribe(new BaseCommonObserver<CommonResp<String>>() {
            @Override
            protected void onSuccess(CommonResp<String> data) {
                commitMark();
            }

            @Override
            protected void onFailure(String errorMsg) {
                Logger.logInfo("提交答案出错:" + errorMsg);
                // A failed answer submission does not reach commitMark; the failure goes through
                // onUploadEnd and may trigger a full retry.
                onUploadEnd(false, false);
            }
        });
    }

    /**
     * The response is never inspected and errors are only logged, so this call cannot stop or fail
     * the upload flow.
     */
    private void submitExam(SubmitData submitData) {
        if(submitData == null){
            Logger.logError("submit Data is empty");
            return;
        }
        apiRepository.submitData(submitData).subscribe(new Observer<CommonResp<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonResp<String> value) {

            }

            @Override
            public void onError(Throwable e) {
                Logger.logInfo("errorMsg:" + ApiException.handleException(e).getMessage(),false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 上传结束处理：更新上传状态，失败时最多重试3次（最终失败不重试），结束后发送结果事件并释放任务
     *
     * @param success  是否上传成功
     * @param isOssEnd 是否全部提交完成
     */
    private void onUploadEnd(boolean success, boolean isOssEnd) {
        Logger.logInfo(StringUtil.format2("%s, %s, %s, success = %b, allSubmit = %b", "Video Upload end", examRecord.getExamId(), examRecord.getSubjectName(), success, isOssEnd), false);

        // A local record of the upload overrides the reported result: success becomes true, and a
        // false isOssEnd is replaced by isExamComplete.
        if (DbManager.getInstance().hasUploadedExam(examRecord.getExamId())) {
            if (!isOssEnd) {
                isOssEnd = DbManager.getInstance().isExamComplete(examRecord.getExamId());
            }
            Logger.logInfo(StringUtil.format2("%s, 经过本地数据校准，success = %b, allSubmit = %b", "Video Upload end", true, isOssEnd), false);
            success = true;
        }

        // Status transitions: success sets 6; failure sets 5 when the status was 4, otherwise 3; a
        // status of 5 is left unchanged.
        if (examRecord.getUploadStatus() != 5) {
            examRecord.setUploadStatus(success ? 6 :
                    examRecord.getUploadStatus() == 4 ? 5 : 3);
            DbManager.getInstance().updateExamRecord(examRecord);
        }

        boolean finalFail = !success && examRecord.getUploadStatus() == 5;
        // Retries rerun the whole flow from checkExamStatus; with tryCount going 0, 1, 2 there are
        // at most four attempts in total, and a final failure skips the retries.
        if (!success && tryCount < 3 && !finalFail) {
            tryCount++;
            checkExamStatus();
        } else {
            // Logs are uploaded after every final failure, but after success only when isOssEnd is
            // true.
            if (success) {
                if (isOssEnd) {
                    uploadLogs(true);
                }
            } else {
                uploadLogs(false);
            }

            EventBus.getDefault().post(new UploadSuccessFailEvent(examRecord, success, isOssEnd, finalFail));

            if (success) {
                RecordCleaner.onMusicBasicRecordUploadSuccess(examRecord.getExamId());
            }

            // Runs only on the final outcome, after events are posted, so listeners receive the
            // result before the task is removed.
            releaseUploader();
        }
    }

    /**
     * The flag only chooses the log message; the same LaunchLogUploadEvent is posted either way.
     */
    private void uploadLogs(boolean success) {
        Logger.logInfo(success ? "所有科目视频提交成功，准备上传日志" : "视频提交失败，准备上传日志", false);
        EventBus.getDefault().post(new LaunchLogUploadEvent());
    }

    /**
     * Disposes the start hop if it is still pending, then unregisters this task from VideoUploader
     * by the record's database id.
     */
    private void releaseUploader() {
        if (subscription != null) {
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
            subscription = null;
        }
        VideoUploader.getInstance().remove(examRecord.getId());
    }
}
