/*
 * Runs one exam record through a simulated upload: it asks the server for the exam's subjects,
 * waits one second in place of a real video transfer, then saves the mark with the server.
 * checkAndSubmit starts each attempt and simulateProgress and commitMark continue it. Each path
 * through these steps ends in onUploadEnd, which settles the record's upload status in the local
 * database, posts EventBus events, and either retries from checkAndSubmit or removes the task from
 * VideoUploader. All steps share the examRecord object and the tryCount counter, so one task
 * serves a single record.
 */
package com.obrozo.gradetest.util.upload;

import android.os.SystemClock;
import android.text.TextUtils;

import com.obrozo.gradetest.base.CommonResp;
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
import com.obrozo.gradetest.util.RecordCleaner;
import com.obrozo.gradetest.util.RetrofitServiceManager;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.lib.log.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频上传的任务
 * 处理的直接流程主要有两步：
 * 1. 模拟视频上传（简单延时），不产生OSS地址
 * 2. 成绩标记保存（如果这一步失败，那么第一步的操作也算是失败）
 */
public class MockVideoUploadTask implements VideoUploader.Task {

    private final String tag = MockVideoUploadTask.class.getSimpleName();

    /**
     * Counts retries already made. onUploadEnd raises it before each new attempt and stops
     * retrying once it reaches 3, so a record gets at most four attempts, with tryCount at 0, 1, 2
     * and 3.
     */
    private int tryCount = 0;

    /**
     * Holds the subscription of the simulated one-second wait so that a new simulateProgress or
     * removeFromUploader can cancel it; it is null when no wait is held.
     */
    private Disposable progressDisposable;

    private ApiRepository apiRepository;

    /**
     * The record being uploaded; its status, progress and OSS path are changed in place and
     * written back through DbManager, so every holder of the same object sees the changes.
     */
    private ExamRecord examRecord;

    /**
     * Only builds the API repository and logs; no request is made until start() is called.
     */
    MockVideoUploadTask(ExamRecord examRecord) {
        this.examRecord = examRecord;
        ApiService apiService = RetrofitServiceManager.getInstance().createService(ApiService.class);
        apiRepository = new ApiRepository(apiService);

        Logger.logInfo(StringUtil.format2("%s create, %s, %s",
                tag, examRecord.getExamId(), examRecord.getSubjectName()));
    }

    /**
     * Entry point used by VideoUploader; the first attempt runs with tryCount at 0.
     */
    @Override
    public void start() {
        Logger.logInfo(StringUtil.format2("%s real start, %s, %s",
                tag, examRecord.getExamId(), examRecord.getSubjectName()));
        checkAndSubmit();
    }

    /**
     * Reached only when the task has its last result, so any pending wait is cancelled before the
     * uploader drops the record's id.
     */
    private void removeFromUploader() {
        disposeProgress();
        VideoUploader.getInstance().remove(examRecord.getId());
    }

    /**
     * Starts one attempt. onUploadEnd calls it again for retries, so even the early exits go
     * through onUploadEnd to keep the status and retry count consistent.
     */
    private void checkAndSubmit() {
        // A record already at status 5 is not tried again: onUploadEnd keeps status 5 and treats
        // it as final, so no retry follows.
        if (examRecord.getUploadStatus() == 5) {
            Logger.logInfo(StringUtil.format2("%s step1 final fail, %s, %s",
                    tag, examRecord.getExamId(), examRecord.getSubjectName()));
            onUploadEnd(false, false);
            return;
        }
        // Records that ExamUtil rejects fail this attempt without a network call; onUploadEnd
        // still decides whether to retry.
        if (!ExamUtil.isSubmittable(examRecord)) {
            Logger.logInfo(StringUtil.format2("%s step1 \u6587\u4ef6\u4e0d\u5408\u6cd5, %s, %s",
                    tag, examRecord.getExamId(), examRecord.getSubjectName()));
            onUploadEnd(false, false);
            return;
        }
        Logger.logInfo(StringUtil.format2("%s step1, %s, %s, upload status=%d, curTryTime = %d",
                tag, examRecord.getExamId(), examRecord.getSubjectName(), examRecord.getUploadStatus(), tryCount));

        // 1. 发起上传
        examRecord.setUploadStatus(2);
        // Status 2 is saved and announced before the request; if this attempt fails, onUploadEnd
        // turns this 2 into 3.
        DbManager.getInstance().updateExamRecord(examRecord);
        EventBus.getDefault().post(new UploadStartEvent(examRecord));

        // The exam details from the server decide whether this subject is already committed, may
        // be submitted now, or may not be submitted.
        apiRepository.getSpecialityExam(examRecord.getExamId(), 1)
                .subscribe(new BaseCommonObserver<CommonResp<SpecialityExam>>() {

                    private void handleResponse(CommonResp<SpecialityExam> response) {
                        // A failed request also arrives here as null, so network errors and empty
                        // subject lists take the same failure path.
                        if (response == null
                                || response.getData() == null
                                || CollectionUtils.isNullOrEmpty(response.getData().getSubjectList())) {
                            Logger.logInfo(StringUtil.format2("%s step1 \u63a5\u53e3\u5f02\u5e38, %s, %s",
                                    tag, examRecord.getExamId(), examRecord.getSubjectName()));
                            onUploadEnd(false, false);
                            return;
                        }

                        // 先看接口返回的本科目is_commit，未提交时再查本地数据库
                        final SpecialityExam specialityExam = response.getData();
                        final String examId = examRecord.getExamId();
                        final String examSubjectId = examRecord.getExamSubjectId();
                        boolean hasSubmitted = false;
                        // Only the first subject whose id matches is checked; a subject missing
                        // from the list counts as not committed, and the local database is asked
                        // next.
                        for (ExamSubject s : specialityExam.getSubjectList()) {
                            if (examSubjectId.equals(s.getExamSubjectId())) {
                                if (s.getIsCommit() == 1) {
                                    hasSubmitted = true;
                                }
                                break;
                            }
                        }
                        if (!hasSubmitted) {
                            boolean sumbitedInDb = DbManager.getInstance().hasSubmittedRecord(examId, examSubjectId);
                            if (sumbitedInDb) {
                                hasSubmitted = true;
                            }
                        }
                        if (hasSubmitted) {
                            Logger.logInfo(StringUtil.format2("%s step1 \u4e4b\u524d\u5df2\u5b8c\u6210\u63d0\u4ea4, %s, %s",
                                    tag, examId, examRecord.getSubjectName()));
                            if (examRecord.getUploadStatus() != 6) {
                                examRecord.setUploadStatus(6);
                                DbManager.getInstance().updateExamRecord(examRecord);
                            }
                            // A non-empty finish time from the server counts as the whole exam
                            // being done, which makes onUploadEnd start the log upload.
                            final boolean isAllDone = !TextUtils.isEmpty(specialityExam.getFinishTime());
                            onUploadEnd(true, isAllDone);
                            return;
                        } else if (specialityExam.getIsCanSubmit() == 1) {
                            Logger.logInfo(StringUtil.format2("%s step1 \u53ef\u4ee5\u63d0\u4ea4, %s, %s",
                                    tag, examRecord.getExamId(), examRecord.getSubjectName()));
                            simulateProgress();
                        } else {
                            Logger.logInfo(StringUtil.format2("%s step1 \u4e0d\u53ef\u4ee5\u63d0\u4ea4, %s, %s",
                                    tag, examRecord.getExamId(), examRecord.getSubjectName()));
                            // Status 4 is saved before failing so that onUploadEnd turns it into 5
                            // instead of 3, which ends the task at once with no retries.
                            examRecord.setUploadStatus(4);
                            DbManager.getInstance().updateExamRecord(examRecord);
                            onUploadEnd(false, false);
                        }
                    }

                    @Override
                    protected void onSuccess(CommonResp<SpecialityExam> response) {
                        handleResponse(response);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // The failure message is broadcast first; the null response then reuses
                        // the error branch of handleResponse.
                        EventBus.getDefault().post(new CommitMarkFailEvent(msg));
                        handleResponse(null);
                    }
                });
    }

    /**
     * Stands in for the file transfer: with no scheduler applied, the one-second sleep runs on the
     * calling thread, then a single emission reports progress and the stream completes.
     */
    private void simulateProgress() {
        Observable.just(1)
                .doOnNext(integer -> {
                    SystemClock.sleep(1000);
                })
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // A wait left from an earlier attempt is cancelled before the new one is
                        // stored.
                        disposeProgress();
                        progressDisposable = d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Progress jumps straight to 100 because there is only one emission.
                        examRecord.setUploadProgress(100);
                        DbManager.getInstance().updateExamRecord(examRecord);
                        EventBus.getDefault().post(new UploadProgressEvent(examRecord));
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposeProgress();
                        onUploadEnd(false, false);
                    }

                    @Override
                    public void onComplete() {
                        disposeProgress();
                        // No file is stored anywhere, so the OSS path is saved as empty before the
                        // mark is committed.
                        examRecord.setFileOssPath("");
                        DbManager.getInstance().updateExamRecord(examRecord);
                        commitMark();
                    }
                });
    }


    /**
     * Saves the mark. Only success of this call counts as a successful upload, and the integer the
     * server returns decides whether the whole exam is done.
     */
    private void commitMark() {
        apiRepository.saveExamRecord(examRecord)
                .subscribe(new BaseCommonObserver<CommonResp<Integer>>() {

                    private void notifyMarkResult(boolean success, int isCanFinish) {
                        Logger.logInfo(StringUtil.format2("%s MarkCommit %b, curMarkTryTime = %d",
                                examRecord.getSubjectName(), success, tryCount));
                        if (success) {
                            onUploadEnd(true, isCanFinish == 1);
                        } else {
                            onUploadEnd(false, false);
                        }
                    }

                    @Override
                    protected void onSuccess(CommonResp<Integer> response) {
                        // Null data is read as 0, so the exam counts as done only when the server
                        // returns exactly 1.
                        notifyMarkResult(true, response.getData() == null ? 0 : response.getData());
                    }

                    @Override
                    protected void onFailure(String msg) {
                        notifyMarkResult(false, 0);
                    }
                });

    }

    /**
     * Settles one attempt. For example, a failure with status 2 and tryCount 1 saves status 3,
     * raises tryCount to 2 and starts again; the same failure with tryCount 3 stops, posts the
     * final event and removes the task.
     */
    private void onUploadEnd(boolean success, boolean isAllDone) {
        Logger.logInfo(StringUtil.format2("%s, %s, %s, success = %b, allSubmit = %b", "Video Upload end",
                examRecord.getExamId(), examRecord.getSubjectName(), success, isAllDone), false);

        //如果本地数据库记录了这一科已经提交成功，不管返回结果咋样，都当作是提交成功处理
        if (DbManager.getInstance().hasSubmittedRecord(examRecord.getExamId(), examRecord.getExamSubjectId())) {
            success = true;
            // When the caller did not report the exam as finished, the local database decides it
            // instead.
            if (!isAllDone) {
                isAllDone = DbManager.getInstance().isExamComplete(examRecord.getExamId());
            }
            Logger.logInfo(StringUtil.format2("%s, \u7ecf\u8fc7\u672c\u5730\u6570\u636e\u6821\u51c6\uff0csuccess = %b, allSubmit = %b",
                    "Video Upload end", true, isAllDone), false);
        }

        if (examRecord.getUploadStatus() != 5) {
            // Success always saves 6; a failure saves 5 only when the attempt left status 4,
            // otherwise 3.
            final int state = success ? 6
                    : (examRecord.getUploadStatus() == 4 ? 5 : 3);
            examRecord.setUploadStatus(state);
            DbManager.getInstance().updateExamRecord(examRecord);
        } //FinalFail就保持

        // Status 5 after a failure stops retries even when tryCount is still below 3.
        boolean alreadyFinalFail = !success && examRecord.getUploadStatus() == 5;
        if (success || tryCount >= 3 || (alreadyFinalFail)) {
            if (success) {
                // On success the logs are uploaded only once the whole exam is done, while every
                // final failure uploads them.
                if (isAllDone) {
                    launchLogUpload(true);
                }
            } else {
                launchLogUpload(false);
            }
            EventBus.getDefault().post(new UploadSuccessFailEvent(examRecord, success, isAllDone, alreadyFinalFail));
            // Local records are cleaned only after success and only when the record asks for
            // deletion.
            if (success && examRecord.getIsDeleteExamVideo() == 1) {
                // 上传成功后按需清理本地考试记录
                RecordCleaner.onNeedDeleteRecordUploadSuccess(examRecord.getExamId(),
                        examRecord.getExamSubjectId(), examRecord.getExamineeId());
            }
            removeFromUploader();
        } else { //重试三次
            tryCount++;
            // The retry runs directly inside the current callback, so each retry nests within the
            // previous attempt's call chain.
            checkAndSubmit();
        }
    }

    /**
     * The flag only picks the log message; the posted event carries no data.
     */
    private void launchLogUpload(boolean needDeleteExamFiles) {
        Logger.logInfo(needDeleteExamFiles
                ? "\u6240\u6709\u79d1\u76ee\u89c6\u9891\u63d0\u4ea4\u6210\u529f\uff0c\u51c6\u5907\u4e0a\u4f20\u65e5\u5fd7"
                : "\u89c6\u9891\u63d0\u4ea4\u5931\u8d25\uff0c\u51c6\u5907\u4e0a\u4f20\u65e5\u5fd7", false);
        EventBus.getDefault().post(new LaunchLogUploadEvent());
    }

    /**
     * Can be called repeatedly: it does nothing when no wait is held and always clears the field
     * afterwards.
     */
    private void disposeProgress() {
        if (progressDisposable == null) {
            return;
        }
        if (!progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
        progressDisposable = null;
    }

}
