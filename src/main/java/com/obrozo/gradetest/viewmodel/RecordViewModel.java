/*
 * Drives an exam recording screen: it loads an exam's question info, downloads the resources it
 * references, records and uploads answer audio, and reports progress for finished records. Results
 * reach the UI only through the MutableLiveData fields here, together with the inherited state and
 * errorMessage values. localResPaths is null until loadQuestions succeeds and onResMapLoaded
 * stores the resource map. That map is then extended by uploadAudio and read by getLocalPath and
 * findLocalPath, so those need a successful load first. Both downloaders are created lazily on
 * first use and released in onCleared along with the audio recorder.
 */
package com.obrozo.gradetest.viewmodel;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.obrozo.gradetest.base.CommonResp;
import com.obrozo.gradetest.callback.AudioRecordCallback;
import com.obrozo.gradetest.data.DeviceStatus;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.ExamType;
import com.obrozo.gradetest.data.GradeType;
import com.obrozo.gradetest.data.ObserverStatus;
import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.data.musicbasic.AnswerRecord;
import com.obrozo.gradetest.data.musicbasic.MusicBasicQuestion;
import com.obrozo.gradetest.data.musicbasic.QuestionInfo;
import com.obrozo.gradetest.db.AnswerRecordSession;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.event.RefreshTokenEvent;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.AudioRecordUtil;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.ExamResDownloader;
import com.obrozo.gradetest.util.MusicBasicUtil;
import com.obrozo.gradetest.util.PathUtil;
import com.obrozo.gradetest.util.ToastUtils;
import com.obrozo.gradetest.util.record.AudioRecordConfig;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.Transformer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

/**
 * Uses repository, state, errorMessage and addDisposable from AbsViewModel. Across the callbacks,
 * state gets 2 when work starts, 3 when it ends and 1 when an upload fails.
 */
public class RecordViewModel extends AbsViewModel {
    private final String tag = RecordViewModel.class.getSimpleName();
    /**
     * Shared by every submitRecordWithDelay retry, and reset after a success or when retrying stops.
     */
    AtomicInteger recordTryCount = new AtomicInteger();
    /**
     * Holds the current one-second ticker so that startCount and disposeCount can cancel it; null
     * when no ticker is running.
     */
    private Disposable countDisposable;
    private MutableLiveData<Boolean> musicDownloadDone = new MutableLiveData<>();
    MutableLiveData<Boolean> recordSuccess = new MutableLiveData<>();
    private MutableLiveData<Boolean> examDownloadDone = new MutableLiveData<>();
    MutableLiveData<String> resourceName = new MutableLiveData<>();
    MutableLiveData<List<JsonObject>> questionList = new MutableLiveData<>();
    private MutableLiveData<String> uploadResult = new MutableLiveData<>();
    MutableLiveData<Pair<DeviceStatus, String>> deviceStatus = new MutableLiveData<>();
    private MutableLiveData<ObserverStatus> observerStatus = new MutableLiveData<>();
    /**
     * The tick value from Observable.interval, which starts at 0 one second after subscribing.
     */
    private MutableLiveData<Long> countSeconds = new MutableLiveData<>();

    private ExamResDownloader subjectAudioDownloader;
    private ExamResDownloader examDataDownloader;
    /**
     * Maps a remote resource URL to its local file path; the same map instance is handed to the
     * exam-data downloader.
     */
    private Map<String, String> localResPaths;


    @ViewModelInject
    public RecordViewModel(ApiRepository repository) {
        this.repository = repository;
    }

    public MutableLiveData<List<JsonObject>> getQuestionList() {
        return questionList;
    }

    public MutableLiveData<Boolean> getRecordSuccess() {
        return recordSuccess;
    }

    public MutableLiveData<String> getResourceName() {
        return resourceName;
    }

    /**
     * Starts a ticker that posts to countSeconds every second on the main thread and reports
     * subscribe, success or error through observerStatus.
     */
    public void startCount() {
        Logger.logInfo(tag + " StartCount", false);

        // The first tick arrives after one second with value 0, so five seconds after the call
        // countSeconds holds 4.
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long seconds) {
                        observerStatus.setValue(ObserverStatus.Success);
                        countSeconds.setValue(seconds);
                    }

                    @Override
                    public void onComplete() {
                        Logger.printInfo(tag, "startCount onComplete");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.logError(throwable.getMessage(), false);
                        observerStatus.setValue(ObserverStatus.Error);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Cancels any earlier ticker before storing this one, so calling
                        // startCount twice still leaves only one counter writing countSeconds.
                        disposeCount();
                        countDisposable = disposable;
                        addDisposable(disposable);
                        observerStatus.setValue(ObserverStatus.Subscribe);
                    }
                });
    }

    public void stopRecord() {
        AudioRecordUtil.stopRecord();
    }

    /**
     * Can be called repeatedly; afterwards countDisposable is always null, whether or not a ticker
     * was running.
     */
    public void disposeCount() {
        if (countDisposable != null) {
            if (!countDisposable.isDisposed()) {
                countDisposable.dispose();
            }
            countDisposable = null;
        }
    }

    @Override
    protected void onCleared() {
        // Each downloader exists only if its download method ran at least once, hence the null
        // checks.
        if (subjectAudioDownloader != null)
            subjectAudioDownloader.release();
        if (examDataDownloader != null)
            examDataDownloader.release();
        AudioRecordUtil.releaseRecorder();

        super.onCleared();
    }

    /**
     * Sends one answer submission per record; the signed flag is set before the request, so a
     * second call returns at once even if the first request fails.
     */
    public void submitExamRecord(ExamRecord record) {
        if (record.isSigned())
            return;
        record.setSigned(true);

        Observer<CommonResp<String>> observer = new Observer<CommonResp<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonResp<String> response) {
                if (response == null)
                    return;

                // Only a response with code "200" stores the returned data as the record ID and
                // writes the record back to the database; anything else is dropped silently.
                if (!"200".equals(response.getCode()))
                    return;

                record.setRecordID(response.getData());
                DbManager.getInstance().updateExamRecord(record);
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        };

        repository.submitQuestionAnswer(record.getExamId(), record.getExamineeId(), record.getQuestionId(), record.getExamSubjectId(), record.getSubjectId()).subscribe(observer);
    }

    public MutableLiveData<String> getUploadResult() {
        return uploadResult;
    }

    public MutableLiveData<Long> getCountSeconds() {
        return countSeconds;
    }

    public MutableLiveData<Pair<DeviceStatus, String>> getDeviceStatus() {
        return deviceStatus;
    }

    public MutableLiveData<Boolean> getMusicDownloadDone() {
        return musicDownloadDone;
    }

    public MutableLiveData<ObserverStatus> getObserverStatus() {
        return observerStatus;
    }

    public MutableLiveData<Boolean> getExamDownloadDone() {
        return examDownloadDone;
    }

    /**
     * Downloads the record's resource map into local files and reports the outcome through
     * musicDownloadDone. An empty map reports true at once without creating a downloader.
     */
    public void downloadMusicRes(ExamRecord record) {
        Map<String, String> resMap = new HashMap<>();
        // Works on a new HashMap filled from the record's map, so the downloader never holds the
        // record's own map.
        resMap.putAll(record.getResMap());
        if (resMap.isEmpty()) {
            setMusicDownloadDone(true);
            return;
        }

        // The downloader is built once, with the grade type of the first record passed in; later
        // calls reuse it whatever their record's grade type.
        if (subjectAudioDownloader == null) {
            boolean isMusicBasicGrade = record.getGradeType() == GradeType.MUSIC_BASIC_GRADE.getType();
            subjectAudioDownloader = new ExamResDownloader(repository, isMusicBasicGrade, "subject-audio");
        }
        subjectAudioDownloader.start(resMap, new ExamResDownloader.Callback() {
            @Override
            public void onStart() {
                state.postValue(2);
            }

            @Override
            public void onResult(boolean success) {
                Logger.logInfo("download end success=" + success, false);
                state.postValue(3);
                setMusicDownloadDone(success);
            }
        });
    }

    /**
     * Reports exam progress to the server and, for the last record, marks the record finished
     * after success. The reported count is the number of completed records in the database, less
     * one when this is not the last record. For example, with 5 completed records it sends 5 for
     * the last one and 4 otherwise; with none it sends 0.
     */
    public void submitRecordWithDelay(ExamRecord examRecord, boolean isLastRecord, boolean isDelay) {
        int index = examRecord.getRecordIndex();
        List<ExamRecord> examRecordList = DbManager.getInstance().getCompletedRecordsByExamId(examRecord.getExamId());
        int count = isLastRecord ?
                examRecordList.size() : Math.max(0, examRecordList.size() - 1);
        AnswerRecord answerRecord = AnswerRecordSession.findByExamId(examRecord.getExamId());

        Long signTime;
        // Locked batch mode always sends sign time 0. Otherwise it uses the stored answer record's
        // sign time, and falls back to the current time.
        if (MusicBasicUtil.isLockedMode(examRecord.getBatchMode())) {
            signTime = 0L;
        } else if (answerRecord != null && answerRecord.getSignTime() != null) {
            signTime = answerRecord.getSignTime();
        } else {
            signTime = System.currentTimeMillis();
        }

        // Built anew on every call, so it captures this call's examRecord and isLastRecord.
        BaseCommonObserver<String> recordObserver = new BaseCommonObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                // The retry counter is shared by every submission in this ViewModel, so a success
                // resets the budget for all of them.
                recordTryCount.set(0);
                // Only the last record is saved here, after the server accepts it; saveRecord
                // stores earlier records before uploading.
                if (isLastRecord) {
                    examRecord.setSigned(true);
                    examRecord.setRecordStatus(2);
                    DbManager.getInstance().saveExamRecord(examRecord);
                    MusicBasicUtil.saveCurrentExam(examRecord.getExamId());

                    recordSuccess.setValue(true);
                }
            }

            @Override
            protected void onFailure(String msg) {
                // Allows three attempts in total: failures move the counter to 1 and 2 and retry,
                // and the third failure resets it to 0 and stops. Only a last record then reports
                // false through recordSuccess.
                if (recordTryCount.incrementAndGet() < 3) {
                    Logger.logInfo("onFail recordTryCount : " + recordTryCount.get());
                    submitRecordWithDelay(examRecord, isLastRecord, isDelay);
                } else {
                    recordTryCount.set(0);
                    if (isLastRecord) {
                        recordSuccess.setValue(false);
                    }
                }
            }
        };

        // The last record is reported at once; the other records go through the delayed path,
        // which switches threads with ioToMainThread.
        if (isLastRecord) {
            repository.reportExamProgress(examRecord.getExamId(), count, index, signTime)
                    .subscribe(recordObserver);
        } else {
            int delay = 0;
            if (isDelay) {
                // nextInt(30) gives a random delay of 0 to 29 seconds; without isDelay the delay
                // is 0.
                delay = new Random().nextInt(30);
            }

            Logger.logInfo("musicBasic delay time:" + delay, false);
            Observable.just(1)
                    .delay(delay, TimeUnit.SECONDS)
                    .flatMap(aVoid ->
                            repository.reportExamProgress(examRecord.getExamId(), count, index, signTime))
                    .compose(Transformer.ioToMainThread())
                    .subscribe(recordObserver);
        }
    }

    /**
     * Posts a Pair of status and message to deviceStatus: (null, message) on failure, (null, fixed
     * text) for a null result, and (data, "") on success.
     */
    public void checkDeviceStatus(String deviceCode) {
        repository.getDeviceStatus(deviceCode)
                .subscribe(new BaseCommonObserver<DeviceStatus>() {
                    @Override
                    protected void onFailure(String msg) {
                        // Calls the base failure handling first, then posts the failure message
                        // with a null status.
                        super.onFailure(msg);
                        postDeviceStatus(msg, null);
                    }

                    @Override
                    protected void onSuccess(DeviceStatus data) {
                        if (data == null) {
                            postDeviceStatus("数据异常", null);
                        } else {
                            postDeviceStatus("", data);
                        }
                    }

                    public void postDeviceStatus(String msg, DeviceStatus data) {
                        deviceStatus.setValue(Pair.create(data, msg));
                    }
                });
    }

    private void setMusicDownloadDone(boolean success) {
        musicDownloadDone.setValue(success);
    }

    /**
     * For records other than the last, it marks the record signed with status 2, saves it and
     * saves the current exam before uploading, so the local save does not wait on the network. The
     * last record is saved only after a successful upload.
     */
    public void saveRecord(ExamRecord examRecord, boolean isLastRecord, boolean delayUpload) {
        if (!isLastRecord) {
            examRecord.setSigned(true);
            examRecord.setRecordStatus(2);
            DbManager.getInstance().saveExamRecord(examRecord);
            MusicBasicUtil.saveCurrentExam(examRecord.getExamId());
        }
        submitRecordWithDelay(examRecord, isLastRecord, delayUpload);
    }

    /**
     * Returns "" for an empty key; otherwise returns the map lookup, which is null for a URL not
     * in the map.
     */
    public String getLocalPath(@NonNull String try_play) {
        if (TextUtils.isEmpty(try_play))
            return "";
        return localResPaths.get(try_play);
    }

    /**
     * Uploads a recorded file under a directory made from the exam ID and the current day
     * formatted as yyyyMMdd, joined by the file separator. A non-empty remote name is added to
     * localResPaths so that findLocalPath can map it back to the file.
     */
    private void uploadAudio(ExamRecord examRecord, String file) {
        String dateStr = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String dir = examRecord.getExamId() + File.separator + dateStr;
        repository.uploadOssFileWithDir("exam-data", file, dir)
                .doOnSubscribe(disposable -> addDisposable(disposable))
                .doOnSubscribe(disposable -> state.postValue(2))
                .subscribe(s -> {
                    Logger.logInfo("upload result:" + s, false);
                    uploadResult.setValue(s);
                    if (!TextUtils.isEmpty(s)) {
                        localResPaths.put(s, file);
                    } else {
                        // An empty upload result still ends with state 3, but it also sets an
                        // error message and adds nothing to localResPaths.
                        errorMessage.setValue("资源上传失败");
                    }
                    state.setValue(3);
                }, throwable -> {
                    Logger.logError(throwable.getMessage(), false);
                    errorMessage.setValue(throwable.getMessage());
                    state.setValue(1);
                });
    }

    public String findLocalPath(String remoteUrl) {
        return localResPaths.get(remoteUrl);
    }

    /**
     * Fetches question info, turns the questions into JSON for questionList, and gathers every
     * resource URL with its local path into a map. That map is passed on to onResMapLoaded for
     * download.
     */
    public void loadQuestions(ExamRecord examRecord) {
        repository.getQuestionInfo(examRecord.getExamId())
                .subscribe(new BaseProgressObserver<QuestionInfo>() {
                    @Override
                    protected void onSuccess(QuestionInfo data) {
                        Map<String, String> resMap = MusicBasicUtil.collectResourceMap(data, examRecord);

                        // The H5 package is added only when it has a URL and its online flag is 0.
                        // For a URL ending in "/abc.zip", the local path is the H5 directory plus
                        // "/abc.zip" and resourceName becomes "abc", the text between the last
                        // slash and the last ".zip".
                        if (data != null && !TextUtils.isEmpty(data.getResourceUrl())
                                && data.getIsOnlineH5Enable() == 0) {
                            String remoteUrl = data.getResourceUrl();
                            String localUrl = PathUtil.getH5ResDir()
                                    + remoteUrl.substring(remoteUrl.lastIndexOf("/"));
                            resMap.put(remoteUrl, localUrl);
                            String resName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1,
                                    remoteUrl.lastIndexOf(".zip"));
                            resourceName.setValue(resName);
                        }

                        // With no questions it only logs an error and leaves questionList
                        // unchanged, but the resources are still downloaded.
                        if (data == null || CollectionUtils.isNullOrEmpty(data.getQuestionList())) {
                            Logger.logError("question list is empty", false);
                        } else {
                            List<JsonObject> list =
                                    new ArrayList<>(data.getQuestionList().size());
                            for (MusicBasicQuestion question : data.getQuestionList()) {
                                list.add(MusicBasicUtil.buildQuestionJson(question));
                            }
                            questionList.setValue(list);
                        }
                        onResMapLoaded(true, resMap);
                    }

                    @Override
                    protected void onFailure(String error) {
                        // A failed request sends an empty map with success false, which reports
                        // examDownloadDone false and leaves localResPaths as it was.
                        errorMessage.setValue(error);
                        onResMapLoaded(false, Collections.emptyMap());
                    }
                });
    }

    /**
     * On success it stores the map as localResPaths before starting the download, so lookups can
     * resolve paths while files are still arriving.
     */
    private void onResMapLoaded(boolean success, Map<String, String> resMap) {
        if (success) {
            localResPaths = resMap;
            downloadExamRes(resMap);
        } else {
            setExamDownloadDone(false);
        }
    }

    private void setExamDownloadDone(boolean success) {
        examDownloadDone.setValue(success);
    }

    private void downloadExamRes(Map<String, String> resMap) {
        // A null or empty map reports success at once, without creating a downloader.
        if (resMap == null || resMap.isEmpty()) {
            setExamDownloadDone(true);
            return;
        }

        // Unlike the subject-audio downloader, this one is always built with the flag set to true.
        if (examDataDownloader == null) {
            examDataDownloader = new ExamResDownloader(repository, true, "exam-data");
        }
        examDataDownloader.start(resMap, new ExamResDownloader.Callback() {
            @Override
            public void onStart() {
                state.postValue(2);
            }

            @Override
            public void onResult(boolean success) {
                Logger.logInfo("download end success=" + success, false);
                state.postValue(3);
                setExamDownloadDone(success);
            }
        });
    }

    /**
     * Does nothing for a null record or an empty answer list; the server result is only logged.
     */
    public void submitAnswers(AnswerRecord record) {
        if (record == null || CollectionUtils.isNullOrEmpty(record.getAnswerList()))
            return;

        repository.submitAnswers(record.getAnswerList())
                .subscribe(new BaseCommonObserver<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        Logger.printInfo("提交答案成功");
                    }

                    @Override
                    protected void onFailure(String msg) {
                        Logger.logError("提交答案出错：" + msg, false);
                    }
                });
    }

    /**
     * Sends the face check result with the exam's mock flag. A non-null User returned by the
     * server is stored as the login data, and a RefreshTokenEvent is posted on the default
     * EventBus; a null User changes nothing.
     */
    public void saveFaceCertify(ExamRecord record, boolean result) {
        Logger.logDebug("saveFaceCertify: " + (result ? "成功" : "失败"));
        repository.submitExamInfo(record, result, ExamType.isMock(record.getExamType()))
                .subscribe(new BaseCommonObserver<User>() {
                    @Override
                    protected void onSuccess(User data) {
                        if (data == null)
                            return;

                        CommonUtils.saveLoginData(data);
                        EventBus.getDefault().post(new RefreshTokenEvent());
                    }
                });
    }

    /**
     * Records audio to a new .mp3 file in the audio directory, named by the current time in
     * milliseconds. A valid end of recording uploads that file through uploadAudio.
     */
    public void recordAudio(ExamRecord record, String type) {
        String localPath = PathUtil.getAudioRecordDir() + System.currentTimeMillis() + ".mp3";
        Logger.logInfo("audio path:" + localPath, false);
        AudioRecordUtil.startRecord(localPath, new AudioRecordConfig.Builder().build(), new AudioRecordCallback() {
            @Override
            public void onRecordStart() {
                Logger.logInfo(RecordViewModel.this.tag + " onRecordStart", false);
            }

            @Override
            public void onRecordFile(String s) {
                // This callback is treated as a too-short recording: it shows a toast and posts an
                // empty uploadResult, so observers waiting on an upload still get a value.
                ToastUtils.showLong("录制时间太短");
                uploadResult.postValue("");
                Logger.logInfo(RecordViewModel.this.tag + " onRecordError:" + s, false);
            }

            @Override
            public void onRecordStateChanged(boolean isValid) {
                Logger.logInfo("onRecordEnd valid:" + isValid, false);
                if (isValid) {
                    RecordViewModel.this.uploadAudio(record, localPath);
                }
            }
        });
    }
}
