/*
 * Drives an exam list screen: it loads batches and exams through the repository, matches each exam
 * against locally stored records before publishing it, and runs a one-second ticker that counts
 * down timers held on the published exam objects. Launching an exam goes through checkDeviceStatus
 * or checkServerTime into judgeRecord and createRecord, which checks storage on an IO thread and
 * stores a new record before emitting recordEvent. The submission helpers pick the record from
 * getFirstSubmittedRecord, or else the first local record, and hand it to ExamUtil. Results reach
 * the UI through SingleLiveEvent fields plus the inherited state and errorMessage, and
 * submitExamData does nothing until setResumed(true) is called.
 */
package com.obrozo.gradetest.viewmodel;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.hilt.lifecycle.ViewModelInject;

import com.obrozo.gradetest.callback.LaunchCallback;
import com.obrozo.gradetest.data.Batch;
import com.obrozo.gradetest.data.DeviceStatus;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.ExamSubjectAudio;
import com.obrozo.gradetest.data.GradeType;
import com.obrozo.gradetest.data.PageData;
import com.obrozo.gradetest.data.musicbasic.AnswerRecord;
import com.obrozo.gradetest.data.musicbasic.ExamItemType;
import com.obrozo.gradetest.data.musicbasic.MusicBasicList;
import com.obrozo.gradetest.data.musicbasic.SubmitData;
import com.obrozo.gradetest.db.AnswerRecordSession;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.exception.ApiException;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.MusicBasicUtil;
import com.obrozo.gradetest.util.PathUtil;
import com.obrozo.gradetest.util.ToastUtils;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.SingleLiveEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MusicBasicViewModel extends AbsViewModel {
    private ApiRepository repository;
    /**
     * Replaced by processData whenever a non-empty exam list arrives, then passed to
     * buildExamRecord, so createRecord before any list load builds with an empty list.
     */
    private List<ExamSubjectAudio> systemAudioList = new ArrayList<>();

    /**
     * Gate read only by submitExamData; the screen must keep it current through setResumed.
     */
    private boolean resumed;

    SingleLiveEvent<List<Batch>> batches = new SingleLiveEvent<>();
    /**
     * Holds the same Exam objects that tickExams changes every second, so counters in the
     * published list change in place without a new emission.
     */
    SingleLiveEvent<List<MusicBasicList.Exam>> exams = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> timeUp = new SingleLiveEvent<>();
    /**
     * Carries the exam's index in the published list and a Bundle with the key "durationTime"
     * holding the remaining seconds.
     */
    private SingleLiveEvent<Pair<Integer, Bundle>> durationUpdate = new SingleLiveEvent<>();
    private SingleLiveEvent<SubmitData> submitData = new SingleLiveEvent<>();
    private SingleLiveEvent<Pair<ExamRecord, Boolean>> recordEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> submitResult = new SingleLiveEvent<>();
    SingleLiveEvent<MusicBasicList.Exam> failedExam = new SingleLiveEvent<>();
    private SingleLiveEvent<MusicBasicList.Exam> tipExam = new SingleLiveEvent<>();
    private SingleLiveEvent<String> message = new SingleLiveEvent<>();


    @ViewModelInject
    public MusicBasicViewModel(ApiRepository repository) {
        this.repository = repository;
        // The ticker starts as soon as the view model exists; ticks before any exam list is
        // published return at once.
        startCountDown();
    }

    private void startCountDown() {
        // The first tick comes after one second and then every second; delivery on the main thread
        // lets tickExams call setValue on the LiveData fields.
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to addDisposable so the endless ticker can be
                        // disposed along with the other subscriptions.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        tickExams();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError("countDown error:" + e.getMessage(), false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 每秒递减已推送考试的各项倒计时，倒计时结束时通知刷新
     */
    private void tickExams() {

        if (exams == null || CollectionUtils.isNullOrEmpty(exams.getValue())) {
            return;
        }

        // Only pushed exams are counted: status 0 with batch mode 0 counts fromBeginDuration,
        // status 1 with batch mode 0 counts fromBeginAnswerDuration and then durationTime, plus
        // lateSurplusTime, status 2 counts durationTime in any batch mode, and other statuses are
        // left alone.
        for (MusicBasicList.Exam exam : exams.getValue()) {
            if (!exam.isPush()) {
                continue;
            }
            if (exam.getExamStatus() == 0) {
                // Example: fromBeginDuration 2 becomes 1; on the next tick 1 becomes 0, timeUp
                // fires and 0 is stored, after which the > 0 check stops this counter from ticking
                // or firing again.
                if (exam.getBatchMode() == 0 && exam.getFromBeginDuration() > 0) {
                    int fromBeginDuration = exam.getFromBeginDuration() - 1;
                    if (fromBeginDuration <= 0) {
                        timeUp.setValue(true);
                    }
                    exam.setFromBeginDuration(fromBeginDuration);
                }
            } else if (1 == exam.getExamStatus()) {
                if (exam.getBatchMode() == 0) {
                    if (exam.getFromBeginAnswerDuration() > 0) {
                        int fromBeginAnswerDuration = exam.getFromBeginAnswerDuration() - 1;
                        if (fromBeginAnswerDuration <= 0) {
                            timeUp.setValue(true);
                        }
                        exam.setFromBeginAnswerDuration(fromBeginAnswerDuration);
                    } else if (exam.getDurationTime() > 0) {
                        int durationTime = Math.max(0, exam.getDurationTime() - 1);
                        exam.setDurationTime(durationTime);
                        if (durationTime <= 0) {
                            timeUp.setValue(true);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("durationTime", durationTime);
                            int position = exams.getValue().indexOf(exam);
                            durationUpdate.setValue(Pair.create(position, bundle));
                        }
                    } else {
                        // With both counters at zero, timeUp fires again on every tick for as long
                        // as the exam stays in status 1.
                        timeUp.setValue(true);
                    }

                    // Counted independently of the branch above, so on one tick it can fire timeUp
                    // alongside another counter.
                    if (exam.getLateSurplusTime() > 0) {
                        int lateSurplusTime = exam.getLateSurplusTime() - 1;
                        if (lateSurplusTime <= 0) {
                            timeUp.setValue(true);
                        }
                        exam.setLateSurplusTime(lateSurplusTime);
                    }
                }
            } else if (2 == exam.getExamStatus()) {
                if (exam.getDurationTime() > 0) {
                    int durationTime = Math.max(0, exam.getDurationTime() - 1);
                    exam.setDurationTime(durationTime);
                    if (durationTime <= 0) {
                        timeUp.setValue(true);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("durationTime", durationTime);
                        int position = exams.getValue().indexOf(exam);
                        durationUpdate.setValue(Pair.create(position, bundle));
                    }
                } else {
                    // With durationTime at zero, timeUp fires again on every tick while the exam
                    // stays in status 2.
                    timeUp.setValue(true);
                }
            }
        }
    }

    public SingleLiveEvent<SubmitData> getSubmitData() {
        return submitData;
    }

    public SingleLiveEvent<MusicBasicList.Exam> getFailedExam() {
        return failedExam;
    }

    /**
     * Exposes the field that loadExamData fills with the fetched URL, or with an empty string on
     * failure.
     */
    public SingleLiveEvent<String> getMessage2() {
        return message;
    }

    public SingleLiveEvent<Boolean> getSubmitResult() {
        return submitResult;
    }

    public SingleLiveEvent<Boolean> getTimeUp() {
        return timeUp;
    }

    public SingleLiveEvent<MusicBasicList.Exam> getTipExam() {
        return tipExam;
    }

    public SingleLiveEvent<Pair<ExamRecord, Boolean>> getRecordEvent() {
        return recordEvent;
    }

    public boolean isResumed() {
        return resumed;
    }

    public void loadExams() {
        // Requests only page 1 with 100 items, so batches after the first 100 are never loaded.
        repository.getBatchPage(1, 100, GradeType.MUSIC_BASIC_GRADE)
                .subscribe(new BaseCommonObserver<PageData<Batch>>() {
                    @Override
                    protected void onSuccess(PageData<Batch> data) {
                        // Success always ends the list with one extra Batch of item type 1.
                        // Example: 3 batches publish 4 items, and null or empty data publishes
                        // that single item.
                        if (data == null || CollectionUtils.isNullOrEmpty(data.getList())) {
                            Batch footer = new Batch();
                            footer.setItemType(1);
                            batches.setValue(Collections.singletonList(footer));
                        } else {
                            // Copies into a new list so that appending the extra item leaves the
                            // page's own list unchanged.
                            List<Batch> list = new ArrayList<>(data.getList().size());
                            list.addAll(data.getList());
                            Batch footer = new Batch();
                            footer.setItemType(1);
                            list.add(footer);
                            batches.setValue(list);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        super.onFailure(message);
                        errorMessage.setValue(message);
                        // Failure publishes an empty list without the extra item, after the error
                        // text has been posted.
                        batches.setValue(Collections.emptyList());
                    }
                });
    }

    private void retryFailedSubmit(MusicBasicList.Exam exam) {

        // Only exams in status 3 are handled; the fail type from the rebuilt submit data goes to
        // fixInterruptState before any submit is tried.
        if (exam.getExamStatus() != 3) {
            return;
        }

        SubmitData submitData = MusicBasicUtil.buildSubmitData(exam);

        MusicBasicUtil.fixInterruptState(exam.getExamId(), submitData.getFailType());

        if (!exam.isMasterSubmitted()) {
            // Automatic retry: trySubmit with manual false only resends a record whose status
            // isUploadingStatus accepts.
            trySubmit(exam.getExamId(), false);
        }
    }

    /**
     * 最终提交失败
     */
    private void processFinalFail(MusicBasicList.Exam exam) {
        // Applies only to exams that allow submission and whose record from
        // getFirstSubmittedRecord has upload status 5; that record is moved to status 3 and saved.
        // processData runs this before retryFailedSubmit, so trySubmit in the same pass no longer
        // skips the record on its status 5 check.
        if (!exam.isCanSubmit()) {
            return;
        }
        ExamRecord record = DbManager.getInstance().getFirstSubmittedRecord(exam.getExamId());
        if (record == null) {
            return;
        }
        if (record.getUploadStatus() != 5) {
            return;
        }

        Logger.logWarning("processFinalFail: exam = " + exam.getExamId());
        record.setUploadStatus(3);
        DbManager.getInstance().updateExamRecord(record);
    }

    public SingleLiveEvent<List<Batch>> getBatches() {
        return batches;
    }

    public SingleLiveEvent<List<MusicBasicList.Exam>> getExams() {
        return exams;
    }

    public SingleLiveEvent<Pair<Integer, Bundle>> getDurationUpdate() {
        return durationUpdate;
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public void loadExamsByType(ExamItemType type) {
        repository.getMusicBasicList(type)
                .subscribe(new BaseCommonObserver<MusicBasicList>() {
                    @Override
                    protected void onSuccess(MusicBasicList musicBasicList) {
                        // On success the exam list is matched against local records and published
                        // by processData.
                        processData(musicBasicList);
                    }

                    @Override
                    protected void onFailure(String message) {
                        super.onFailure(message);
                        errorMessage.setValue(message);
                        // On failure the error text is posted and an empty exam list is published.
                        exams.setValue(Collections.emptyList());
                    }
                });
    }

    /**
     * 更新状态
     */
    private void updateRecordState(MusicBasicList.Exam exam) {
        // Exams in batch mode 1, exams without an id and exams with no local records are left
        // unchanged.
        if (exam.getBatchMode() == 1) {
            return;
        }

        if (TextUtils.isEmpty(exam.getExamId())) {
            return;
        }

        List<ExamRecord> records = DbManager.getInstance().getMusicBasicRecords(exam.getExamId());
        if (CollectionUtils.isNullOrEmpty(records)) {
            return;
        }

        // Example: an exam in status 1 with two local records ends with late flag 0, record count
        // 2 and status 2, so the ticker then counts it in its status 2 branch.
        exam.setIsLate(0);

        //设置本地考试记录数
        exam.setRecordNum(records.size());

        if (exam.getExamStatus() == 1) {
            exam.setExamStatus(2);
        }
    }


    /**
     * 尝试重新提交
     *
     * @param manual 是否手动重试
     */
    public void trySubmit(String examId, boolean manual) {
        Logger.logWarning("trySubmit start, examId=" + examId + ", manual=" + manual);

        // With no record from getFirstSubmittedRecord, the first local record is set to upload
        // status 1, saved and submitted at once, whether or not the call is manual.
        ExamRecord triedItem = DbManager.getInstance().getFirstSubmittedRecord(examId);
        ExamRecord tryNext = null;
        if (triedItem == null) {
            List<ExamRecord> doneRecords = DbManager.getInstance().getMusicBasicRecords(examId);
            if (!CollectionUtils.isNullOrEmpty(doneRecords)) {
                tryNext = doneRecords.get(0);
                tryNext.setUploadStatus(1);
                DbManager.getInstance().updateExamRecord(tryNext);
                ExamUtil.submitRecord(tryNext, false);
            } else {
                Logger.logWarning("trySubmit but no local record");
            }
        } else {
            Logger.logInfo("trySubmit triedItem id=" + triedItem.getId() + ", UploadStatus=" + triedItem.getUploadStatus());

            // A found record with upload status 5 is never resent here; any other record is resent
            // when manual is true or its status passes isUploadingStatus.
            if (triedItem.getUploadStatus() != 5) {
                tryNext = triedItem;
                if (manual || MusicBasicUtil.isUploadingStatus(tryNext.getUploadStatus())) {
                    ExamUtil.submitRecord(tryNext, false);
                }
            }
        }
    }


    private void processData(MusicBasicList musicBasicList) {
        // A null or empty response publishes an empty list and keeps the previous system audio
        // list.
        if (musicBasicList == null || CollectionUtils.isNullOrEmpty(musicBasicList.getExamList())) {
            exams.setValue(Collections.emptyList());
            return;
        }
        systemAudioList = musicBasicList.getSystemAudioList();
        // Per exam the order is: local record state, final-fail status, item type, then the retry;
        // the retry reads the status set by the earlier steps.
        for (MusicBasicList.Exam exam : musicBasicList.getExamList()) {
            Logger.logInfo("processData, exam=" + exam.getExamId() + "," + exam.getSpecialtyName());
            updateRecordState(exam);
            processFinalFail(exam);

            MusicBasicUtil.updateItemType(exam);

            //重试上次提交失败
            retryFailedSubmit(exam);

            Logger.logInfo("processData, ItemType=" + exam.getItemType());
        }
        // Publishes the response's own list object, holding the Exam objects changed above, which
        // the ticker then counts down.
        exams.setValue(musicBasicList.getExamList());
    }

    public void judgeRecord(MusicBasicList.Exam exam, boolean showStartTip, LaunchCallback callback) {
        // When the start tip is requested, only tipExam is emitted and the callback is not called.
        if (showStartTip) {
            //首次需要提示开考
            Logger.logInfo("judgeRecord showExamStartTip");
            tipExam.setValue(exam);
        } else {
            SubmitData data = MusicBasicUtil.buildSubmitData(exam);
            Logger.logInfo("judgeRecord FailType=" + data.getFailType());

            // Example: fail type 2 on an exam that cannot be continued reports failure to the
            // callback and calls submitExamData without refresh; fail type 3 on an exam that can
            // be continued falls through to the check below.
            if (data.getFailType() != 0 && !exam.canContinueExam()) {
                if (data.getFailType() == 3) {
                    callback.onLaunchResult(false, "请使用考试手机上传视频");
                    errorMessage.setValue("请使用考试手机上传视频");
                } else {
                    callback.onLaunchResult(false, "尝试提交视频");
                    submitExamData(exam.getExamId(), false);
                }
                return;
            }

            if (data.getFailType() == 3) {
                callback.onLaunchResult(false, "清理过数据或者换过手机");
                errorMessage.setValue("清理过数据或者换过手机");
                return;
            }
            // The callback is only called on failure paths; success is reported through
            // recordEvent once createRecord finishes.
            createRecord(exam, false);
        }
    }

    public void createRecord(MusicBasicList.Exam exam, boolean first) {
        Logger.logInfo("createRecord start, exam=" + exam.getExamId() + ", first=" + first);
        // Runs the storage probe and record building on an IO thread and delivers the outcome on
        // the main thread; first travels with the result so observers can tell a first start from
        // a resume.
        Single.<Pair<ExamRecord, Boolean>>create(emitter -> {
                    // 先检查能否在存储中创建并删除目录
                    String filePath = PathUtil.getVideoFilePath(String.valueOf(System.nanoTime()));
                    Logger.logInfo("createRecord checkFileSystem, " + filePath);
                    File f = new File(filePath);
                    boolean valid = f.mkdirs();
                    if (valid) {
                        valid = f.delete();
                    }
                    Logger.logInfo("valid=" + valid, false);
                    if (!valid) {
                        ToastUtils.showLong("手机文件系统异常，请重启手机或者更换手机进行考试！");
                        // A failed probe is not an error: it emits a null record and sets no error
                        // message.
                        emitter.onSuccess(Pair.create(null, first));
                        return;
                    }
                    ExamRecord examRecord = MusicBasicUtil.buildExamRecord(exam, systemAudioList);
                    emitter.onSuccess(Pair.create(examRecord, first));
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Pair<ExamRecord, Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        state.postValue(2);
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(Pair<ExamRecord, Boolean> examRecordBooleanPair) {
                        state.postValue(3);
                        if (examRecordBooleanPair.first != null) {
                            //建record
                            DbManager.getInstance().upsertExamRecord(examRecordBooleanPair.first);
                            Logger.logInfo("createRecord start, ExamId=" + examRecordBooleanPair.first.getExamId() + ", id=" + examRecordBooleanPair.first.getId());
                        }
                        recordEvent.setValue(examRecordBooleanPair);
                    }

                    @Override
                    public void onError(Throwable e) {
                        state.postValue(1);
                        ApiException apiException = ApiException.handleException(e);
                        String s = apiException.getMessage();
                        Logger.logError(s, false);
                        errorMessage.postValue(s);
                        // Errors still emit recordEvent with a null record, so observers get one
                        // outcome on every path.
                        recordEvent.setValue(Pair.create(null, first));
                    }
                });
    }

    public void submitExamData(String examId, boolean refresh) {
        Logger.logInfo("submitExamData examId=" + examId + ", refresh=" + refresh);
        // Calls made while the screen is not marked resumed are ignored, and submitResult is not
        // emitted.
        if (!resumed) {
            Logger.logWarning("submitExamData ignore for !isActivityResume");
            return;
        }
        ExamRecord submitItem = DbManager.getInstance().getFirstSubmittedRecord(examId);
        if (submitItem == null) {
            // With no record from getFirstSubmittedRecord: no local records emit true, otherwise
            // the first record is set to upload status 1 and saved without being submitted here,
            // and refresh is emitted.
            List<ExamRecord> doneRecords = DbManager.getInstance().getMusicBasicRecords(examId);
            Logger.logWarning("submitExamData doneRecords size=" + doneRecords.size());
            if (CollectionUtils.isNullOrEmpty(doneRecords)) {
                submitResult.setValue(true);
            } else {
                ExamRecord tryNext = doneRecords.get(0);
                tryNext.setUploadStatus(1);
                DbManager.getInstance().updateExamRecord(tryNext);

                submitResult.setValue(refresh);
            }
        } else {
            Logger.logWarning("submitExamData triedItem=" + submitItem.getId());
            // The found record is submitted with true as the second argument, unlike the false
            // passed by trySubmit; the emitted result is refresh itself.
            ExamUtil.submitRecord(submitItem, true);
            submitResult.setValue(refresh);
        }
    }

    public void checkDeviceStatus(MusicBasicList.Exam exam, boolean showStartTip, LaunchCallback callback) {
        repository.checkDeviceStatus(exam.getExamId())
                .subscribe(new BaseProgressObserver<DeviceStatus>() {
                    @Override
                    protected void onSuccess(DeviceStatus deviceStatus) {
                        // A null status or one that needs a break stops the launch, reports
                        // failure and emits the exam on failedExam; otherwise launching continues
                        // in judgeRecord.
                        if (deviceStatus == null || deviceStatus.isNeedBreak()) {
                            callback.onLaunchResult(false, "需先扫描二维码");
                            failedExam.setValue(exam);
                        } else {
                            judgeRecord(exam, showStartTip, callback);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        errorMessage.setValue(message);
                        callback.onLaunchResult(false, message);

                    }
                });
    }

    public void checkServerTime(MusicBasicList.Exam exam, LaunchCallback callback) {
        repository.getTimestamp(exam.getExamId())
                .subscribe(new BaseProgressObserver<Long>() {
                    @Override
                    protected void onSuccess(Long aLong) {
                        if (aLong == null) {
                            errorMessage.setValue("服务时间异常");
                            // A null server time stops the launch with an error, and nothing is
                            // cleared or saved.
                            callback.onLaunchResult(false, "服务时间异常");
                        } else {
                            // Old answers are cleared and the server time is saved as the sign
                            // time before the record is created with first set to true.
                            MusicBasicUtil.clearAnswers(exam);
                            saveSignTime(exam.getExamId(), aLong);
                            createRecord(exam, true);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        super.onFailure(message);
                        ToastUtils.showShort(message);
                        callback.onLaunchResult(false, message);
                    }
                });
    }

    private void saveSignTime(String examId, long signTime) {
        // Finds or creates the answer record for the exam and overwrites only its sign time,
        // keeping any other fields it already has.
        AnswerRecord answerRecord = AnswerRecordSession.findByExamId(examId);
        if (answerRecord == null) {
            answerRecord = new AnswerRecord();
            answerRecord.setExamId(examId);
        }
        answerRecord.setSignTime(signTime);
        AnswerRecordSession.save(answerRecord);
    }

    public void loadExamData(String examId) {
        // Asks the repository for the file URL under "exam-data" for this exam; state moves to 2
        // on subscribe, 3 on success and 1 on error.
        repository.getOssFileUrl("exam-data", examId)
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        state.setValue(2);
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(String url) {
                        state.setValue(3);
                        message.setValue(url);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the message event carries an empty string, which observers
                        // must treat as no URL.
                        message.setValue("");
                        state.setValue(1);
                        Logger.logError(e.getMessage(), false);

                    }
                });
    }
}
