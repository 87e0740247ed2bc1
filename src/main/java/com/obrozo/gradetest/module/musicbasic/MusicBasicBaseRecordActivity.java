/*
 * Runs one music-basic exam session: it records the candidate, checks their face and hosts the
 * exam content view, then ends the session through one exit path. initData loads the exam and
 * answer records, registers listeners and ViewModel observers, and then fixes the screen
 * orientation. setupRecorder builds the recorder and starts a download chain that ends in
 * onExamResourceDownloaded, which sets the prepare and exam timers and calls the subclass through
 * onRecordReady. Queued process steps call back through processCallback and move on through
 * currentProcess.notifyComplete or nextProcess, while the exam view talks to the activity through
 * frameCallback. ViewModel ticks drive the countdowns, heartbeat checks and periodic answer
 * commits, and finishProcess, guarded by the shared paused flag, runs the teardown only once.
 */
package com.obrozo.gradetest.module.musicbasic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions2.Permission;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.RecordPage;
import com.obrozo.gradetest.data.DeviceStatus;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.FaceCompareResult;
import com.obrozo.gradetest.data.GradeType;
import com.obrozo.gradetest.data.MonitorInfo;
import com.obrozo.gradetest.data.ObserverStatus;
import com.obrozo.gradetest.data.musicbasic.AnswerRecord;
import com.obrozo.gradetest.data.musicbasic.QuestionAnswer;
import com.obrozo.gradetest.db.AnswerRecordSession;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.event.FaceCompareFinalFailEvent;
import com.obrozo.gradetest.event.RecordPageEndEvent;
import com.obrozo.gradetest.event.RecordPageStartedEvent;
import com.obrozo.gradetest.exception.ApiException;
import com.obrozo.gradetest.module.record.AsyncUtil;
import com.obrozo.gradetest.module.record.callback.AttachKt;
import com.obrozo.gradetest.module.record.callback.ProcessCallback;
import com.obrozo.gradetest.module.record.process.facecompare.FaceCompareProcess;
import com.obrozo.gradetest.module.record.process.facecompare.ShowFailDialogProcess;
import com.obrozo.gradetest.module.record.process.facecompare.ShowRetryDialogProcess;
import com.obrozo.gradetest.module.record.process.voice.VoiceProcess;
import com.obrozo.gradetest.module.record.process.wait.WaitProcess;
import com.obrozo.gradetest.module.record.voice.VoiceCallback;
import com.obrozo.gradetest.module.record.voice.VoiceData;
import com.obrozo.gradetest.module.record.voice.VoicePlayerWrapper;
import com.obrozo.gradetest.receiver.BatteryChangeReceiver;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.GlobalParamUtil;
import com.obrozo.gradetest.util.MusicBasicUtil;
import com.obrozo.gradetest.util.PermissionUtil;
import com.obrozo.gradetest.util.ReceiverAdapter;
import com.obrozo.gradetest.util.RecordCleaner;
import com.obrozo.gradetest.util.SimpleObserver;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.util.compare.AliFaceCompare;
import com.obrozo.gradetest.util.compare.CompareCallback;
import com.obrozo.gradetest.util.compare.IFaceCompare;
import com.obrozo.gradetest.util.compare.TecentFaceCompare;
import com.obrozo.gradetest.viewmodel.RecordViewModel;
import com.obrozo.gradetest.widget.dialog.AssistantQrCodeDialog;
import com.obrozo.gradetest.widget.dialog.ExamFinishCountDialog;
import com.obrozo.gradetest.widget.dialog.FaceCompareFinalFailDialogNew;
import com.obrozo.gradetest.widget.dialog.FaceCompareRetryDialogNew;
import com.obrozo.gradetest.widget.dialog.GeneralDialog;
import com.obrozo.gradetest.widget.dialog.MusicBasicAdjustDialog;
import com.obrozo.gradetest.widget.dialog.ShowOrientationDialog;
import com.obrozo.gradetest.zego.Record4MusicBasicV2;
import com.obrozo.gradetest.zego.RecordItf;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.AudioUtil;
import com.obrozo.lib.util.Transformer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public abstract class MusicBasicBaseRecordActivity extends AbsRecordActivity implements RecordPage {

    /**
     * Exam content view. It reports to frameCallback and receives question lists, answer lists,
     * countdowns and IDs from this activity.
     */
    private RecordFrame recordFrame;
    // 心跳View
    private View heartBeatView;
    /**
     * Subscription of the microphone permission request made in uploadRecordAudio, kept so that
     * onDestroy can dispose it.
     */
    private Disposable permissionDisposable;
    // 待取消的订阅
    private Map<String, Disposable> pendingDisposables = new HashMap<>();
    // 已打开的弹窗
    private Map<String, Dialog> openDialogs = new HashMap<>();
    // 是否是第一次录制
    protected boolean firstRecord;
    // 上次获取连接状态的时间，单位:秒
    private long lastMonitorTime;
    // 是否已发起设备状态请求
    private boolean monitorRequested;
    // 当前试题列表
    private List<JsonObject> questionJsonList;
    // 当前试题答案
    protected AnswerRecord answerRecord;
    // 电量变化广播监听
    private BatteryChangeReceiver batteryReceiver;
    // 调整弹窗使用的索引
    private int selectedIndex;
    /**
     * Resource name delivered by the ViewModel. While it is empty on a first record,
     * onExamResourceDownloaded loads the online page.
     */
    private String examContentKey;
    /**
     * Exam seconds left. setupOrientation sets it to a full day and onExamResourceDownloaded
     * replaces it with the real value, after which onTick counts it down.
     */
    private int remainingTime;
    /**
     * Prepare (waiting) seconds still to run before the exam. Zero means there is no prepare
     * phase, and onTick counts it down to zero.
     */
    protected int prepareTime;
    /**
     * Wall-clock millis at initData. onExamResourceDownloaded subtracts the time since then from
     * the prepare or exam duration.
     */
    protected long startTime;
    /**
     * Bridge that the queued process steps use to act on this activity. Most steps end by calling
     * currentProcess.notifyComplete(true or false) or nextProcess() so the queue can move on.
     */
    protected ProcessCallback processCallback = new ProcessCallback() {
        @Override
        public void setTimedResult(long actionId, long time, boolean enable) {
            if (enable) {
                Logger.logInfo(logTag + " wait " + time + " start", false);
                // asyncUtil is rebuilt here if it is missing, so a wait step can still be
                // scheduled.
                if (asyncUtil == null) {
                    asyncUtil = new AsyncUtil();
                }
                asyncUtil.startDelay(actionId, time, recordCallback);
            } else {
                Logger.logInfo(logTag + " wait " + time + " end", false);
                cancelAsyncWait(actionId);
                nextProcess();
            }
        }

        @Override
        public void reportError(String error) {
            Logger.logError("process callback error:" + error, false);
            currentProcess.notifyComplete(true);
        }

        @Override
        public void setFaceUiVisible(boolean enable) {
            if (enable) {
                Logger.logInfo(logTag + " ShowFaceUi", false);
                faceImage.setVisibility(View.VISIBLE);
                faceHint.setVisibility(View.VISIBLE);
                // In landscape the face frame loses its top margin and uses the landscape
                // drawable. The portrait layout is left as inflated.
                if (examRecord.getIsLandscape()) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) faceImage.getLayoutParams();
                    lp.topMargin = 0;
                    faceImage.setLayoutParams(lp);
                    faceImage.setImageResource(R.drawable.bg_face_compare_land);
                }
            } else {
                Logger.logInfo(logTag + " HideFaceUi", false);
                faceImage.setVisibility(View.GONE);
                faceHint.setVisibility(View.GONE);
            }
        }

        @Override
        public void markFaceCompareFinish() {
            Logger.logInfo("markFaceCompareFinish", false);
            faceCompareDone = true;
            if (MusicBasicUtil.isNormalMode(examRecord)) {
                if (prepareTime > 0) {
                    if (answerRecord.getInterruptStage() != 1) {
                        answerRecord.setInterruptStage(1);
                        AnswerRecordSession.save(answerRecord);
                    }
                }
            }
        }

        @Override
        public void countLaunch() {
            recordViewModel.startCount();
        }

        @Override
        public void showAdjustDialog() {
            Logger.logInfo(logTag + " ShowAdjustDialog", false);
            Dialog dialog = openDialogs.get("adjust");
            if (dialog == null) {
                dialog = new MusicBasicAdjustDialog(MusicBasicBaseRecordActivity.this, selectedIndex, examRecord.getIsLandscape(), new MusicBasicAdjustDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        stopVoice();
                        currentProcess.notifyComplete(true);
                    }

                    @Override
                    public void changeCamera() {
                        Logger.logInfo("准备切换摄像头", false);
                        // A failed camera switch ends the session as unsigned through
                        // finishProcess(false, false). A successful one only logs which camera is
                        // now active.
                        boolean changed = recorder.changeCamera();
                        if (!changed) {
                            Logger.logInfo("切换摄像头失败，退出录制", false);
                            finishProcess(false, false);
                        } else {
                            Logger.logInfo("摄像头切换成功,当前摄像头是前置摄像头：" + recorder.isFrontCamera());
                        }
                    }
                });
                openDialogs.put("adjust", dialog);
            }
            dialog.show();
        }

        @Override
        public void launchRecord() {
            Logger.logInfo(logTag + " StartRecord", false);
            if (!recorder.start(examRecord.getFileLocalPath())) {
                Logger.logInfo("启动录制失败，退出录制", false);
                finishProcess(false, false);
            } else {
                Logger.logInfo(logTag + "启动录制成功", false);
                recording = true;
                examRecord.setRecordStartTime(System.currentTimeMillis() / 1000);
                examRecord.setRecordEndTime(System.currentTimeMillis() / 1000);
                DbManager.getInstance().saveExamRecord(examRecord);
                currentProcess.notifyComplete(true);
            }
        }

        @Override
        public void showRetryDialog() {
            Logger.logInfo(logTag + " ShowRetryDialogStart", false);
            FaceCompareRetryDialogNew dialog = new FaceCompareRetryDialogNew(MusicBasicBaseRecordActivity.this, new FaceCompareRetryDialogNew.Callback() {
                @Override
                public void onRetry() {
                    dismissDialog("Retry");
                    Logger.logInfo("FaceCompare onRetry", false);
                    currentProcess.notifyComplete(true);
                }

                @Override
                public void onTimeout() {
                    dismissDialog("Retry");
                    Logger.logInfo("FaceCompare overTime", false);
                    currentProcess.notifyComplete(false);
                }

                @Override
                public void onCancel() {
                    dismissDialog("Retry");
                    Logger.logInfo("FaceCompare onCancel", false);
                    currentProcess.notifyComplete(false);
                }
            });
            openDialogs.put("Retry", dialog);
            dialog.show();
        }

        @Override
        public void startMusicRecord() {
            syncMusicBasicRecord(examRecord, true, firstRecord);
        }

        @Override
        public void showExamContent() {
            Logger.logInfo(logTag + " showExamContent", false);
            recordFrame.showExamContent(examRecord, firstRecord, examContentKey);
        }

        @Override
        public void showPrepareContentUi() {
            Logger.logInfo("showPrepareContentUi", false);
            if (prepareTime > 0) {
                recordFrame.showPrepareView(examRecord);
            }
        }

        @Override
        public void next() {
            nextProcess();
        }

        @Override
        public void showFailDialog() {
            Logger.logInfo(logTag + " ShowFailDialogStart", false);
            if (hasLowScore()) {
                recordViewModel.saveFaceCertify(examRecord, false);
            }
            FaceCompareFinalFailDialogNew dialog = new FaceCompareFinalFailDialogNew(MusicBasicBaseRecordActivity.this, () -> {
                dismissDialog("Fail");
                Logger.logInfo("FaceCompare FinalFail", false);
                currentProcess.notifyComplete(true);
            });
            openDialogs.put("Fail", dialog);
            dialog.show();
        }

        @Override
        public void showOrientationDialog() {
            Logger.logInfo(logTag + " ShowOrientationDialog", false);
            Dialog dialog = openDialogs.get("orientation");
            if (dialog == null) {
                dialog = new ShowOrientationDialog(MusicBasicBaseRecordActivity.this, examRecord.getScreenDirection(), new ShowOrientationDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        stopVoice();
                        Logger.logInfo(logTag + " ShowOrientationDialog nextStep", false);
                        currentProcess.notifyComplete(true);
                    }
                });
                openDialogs.put("orientation", dialog);
            }
            dialog.show();
        }

        @Override
        public void handUp() {
            if (MusicBasicUtil.isLockedMode(examRecord.getBatchMode())) {
                currentProcess.notifyComplete(true);
                return;
            }
            if (prepareTime == 0) {
                syncMusicBasicRecord(examRecord, false, firstRecord);
                currentProcess.notifyComplete(true);
            }else{
                Logger.logInfo("等待侯考结束", false);
            }
        }

        @Override
        public void setRetryDialogResult(boolean success) {
            Logger.logInfo(logTag + " ShowRetryDialogEnd " + success, false);
            if (success) {
                nextProcess();
            } else {
                finishProcess(false, false);
            }
        }

        @Override
        public void setMessageResult(String message, boolean isComplete) {
            Logger.logInfo(logTag + " voice process start: " + message, false);
            Logger.logInfo("system voice:" + AudioUtil.getCurrentMusicVolumePercent(), false);
            VoiceCallback callback = () -> {
                Logger.logInfo(logTag + " voice end", false);
                if(isComplete) {
                    currentProcess.notifyComplete(true);
                }
            };
            playVoice(message, callback);
        }

        @Override
        public void setFaceCompareTimeout(long actionId) {
            if (faceCompare == null) {
                String source = ExamUtil.getCurrentUserInfo(examRecord);
                Logger.logInfo("faceCompareStart source:" + source, false);
                CompareCallback compareCallback = new CompareCallback() {

                    @Override
                    public void onResult(FaceCompareResult result) {
                        // A pass completes the step. A failure is added to faceResults. If
                        // hasEnoughFaceResults() or registerHomeWatcher() returns true, a
                        // fail-dialog step is put first in the queue; otherwise retry steps are
                        // inserted there.
                        if (result.isPass()) {
                            currentProcess.notifyComplete(true);
                        } else {
                            faceResults.add(result);
                            boolean hasEnough = hasEnoughFaceResults();
                            boolean useHome = registerHomeWatcher();
                            if (hasEnough || useHome) {
                                processQueue.add(0, new ShowFailDialogProcess(processCallback));
                            } else {
                                // No face detected: the queue front becomes voice type 19, a wait
                                // of 2 and a new comparison. Any other failure gives voice 18, a
                                // retry dialog, voice 8 and a new comparison, all ahead of the
                                // rest of the queue.
                                if (result.isNoFaceDetected()) {
                                    String voicePath = ExamUtil.getVoicePathByType(examRecord, 19);
                                    processQueue.add(0, new VoiceProcess(processCallback, voicePath, true));
                                    processQueue.add(1, new WaitProcess(processCallback, 2));
                                    processQueue.add(2, new FaceCompareProcess(processCallback));
                                } else {
                                    String voicePath = ExamUtil.getVoicePathByType(examRecord, 18);
                                    processQueue.add(0, new VoiceProcess(processCallback, voicePath, true));
                                    processQueue.add(1, new ShowRetryDialogProcess(processCallback));
                                    voicePath = ExamUtil.getVoicePathByType(examRecord, 8);
                                    processQueue.add(2, new VoiceProcess(processCallback, voicePath, true));
                                    processQueue.add(3, new FaceCompareProcess(processCallback));
                                }
                            }
                            // The failed step completes with false only after the new steps are
                            // inserted, so the next step run is the first one inserted.
                            currentProcess.notifyComplete(false);
                        }
                    }

                    @Override
                    public void onTimeout() {
                        Logger.logInfo("faceCompareStart compareOverTime", false);
                        finishProcess(false, false);
                    }
                };
                // Each time a compare object is created, one of the two implementations is picked
                // at even odds. A release followed by a new attempt may pick the other one.
                boolean isAli = new Random().nextBoolean();
                Logger.logInfo("faceCompareByAli:" + isAli, false);
                if (isAli) {
                    faceCompare = new AliFaceCompare(apiRepository, source, compareCallback);
                } else {
                    faceCompare = new TecentFaceCompare(apiRepository, source, compareCallback);
                }
            }

            // Attempt number for the log, for example 2 stored failures give attempt 3.
            int faceCompareTime = faceResults.size() + 1;
            Logger.logInfo(logTag + " FaceCompare start faceCompareTime = " + faceCompareTime, true);
            // Waits at most 5 seconds for a preview bitmap and ends the session if none arrives.
            // The bitmap callback disposes that timer first, and it ignores the bitmap if the
            // session has already ended.
            if (GlobalParamUtil.isDescribeVerifyEnabled()) {
                Observable.timer(5, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleObserver<Long>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                pendingDisposables.put("FaceCompare", d);
                            }

                            @Override
                            public void onResult(String s, Long aLong) {
                                Logger.logError(logTag + " FaceCompare get bitmap over time, error = " + s, false);
                                disposePending("FaceCompare");
                                showShortToast("手机异常，请更换手机后再试！");
                                finishProcess(false, false);
                            }
                        });
                recorder.startSaveImage(bitmap -> {
                    disposePending("FaceCompare");
                    if (paused) {
                        return;
                    }
                    Logger.logInfo("FaceCompare receive bitmap", false);
                    if (faceCompare != null) {
                        faceCompare.compare(bitmap);
                    }
                });
            } else {
                // With describe-verify disabled, no image is taken. A delayed action of 2 is
                // scheduled under the same actionId instead.
                if (asyncUtil != null) {
                    asyncUtil.startDelay(actionId, 2, recordCallback);
                }
            }
        }

        @Override
        public void setFaceCompareResult(boolean isPass) {
            Logger.logInfo(logTag + " 人脸比对 success=" + isPass, false);
            disposePending("FaceCompare");
            if (isPass) {
                String newestPhoto = UserInfoSession.getNewestPhoto();
                String newestSuccessPhoto = UserInfoSession.getNewestSuccessPhoto();
                boolean hasNewestPhoto = !TextUtils.isEmpty(newestPhoto);
                boolean hasNewestSuccessPhoto = !TextUtils.isEmpty(newestSuccessPhoto);
                if ((hasNewestPhoto && !Objects.equals(newestPhoto, newestSuccessPhoto)) || (!hasNewestPhoto && !hasNewestSuccessPhoto)) {
                    recordViewModel.saveFaceCertify(examRecord, true);
                }
            }
            releaseFaceCompare();
            stopped = isPass;
        }

        @Override
        public void hideFailDialog() {
            Logger.logInfo(logTag + " ShowFailDialogEnd", false);
            EventBus.getDefault().post(new FaceCompareFinalFailEvent(examRecord.getExamId()));
            finishProcess(false, false);
        }

        @Override
        public void lockExamFront() {
            AttachKt.attachStartCallback(this);
        }

        @Override
        public void lockRemainingTime() {
           AttachKt.attachEndCallback(this);
        }

        @Override
        public void hidePrepareContentUi() {

        }

        @Override
        public void setDelayedResult(long actionId, boolean canFreeze) {
        }

        @Override
        public void signRecord() {

        }
    };
    // api
    ApiRepository apiRepository;
    private boolean faceCompareDone;
    /**
     * Commands coming from the exam view. Wherever runOnUiThread appears, the work is posted to
     * the main thread whatever thread the frame calls from.
     */
    private RecordFrame.Callback frameCallback = new RecordFrame.Callback() {
        @Override
        public void onCameraReady(TextureView textureView) {
            recorder.changeUi(textureView, true);
        }

        @Override
        public void onStartRecord(String key) {
            runOnUiThread(() -> uploadRecordAudio(key));
        }

        @Override
        public void onCameraStop() {
            recorder.changeUi(contentView, false);
        }

        @Override
        public void onStopRecord(String key) {
            runOnUiThread(() -> recordViewModel.stopRecord());
        }

        @Override
        public void onMonitorClick() {
            MonitorInfo monitorInfo = new MonitorInfo();
            monitorInfo.setExamId(examRecord.getExamId());
            monitorInfo.setExamType(examRecord.getExamType());
            monitorInfo.setGradeType(GradeType.MUSIC_BASIC_GRADE);
            monitorInfo.setMonitorCode(examRecord.getMonitorCode());
            AssistantQrCodeDialog dialog = new AssistantQrCodeDialog(MusicBasicBaseRecordActivity.this, monitorInfo);
            dialog.show();
        }

        @Override
        public void onExamIdReceived() {
            runOnUiThread(() -> recordFrame.sendExamId(examRecord.getExamId()));

        }

        @Override
        public void onBackgroundAudioStop() {
            runOnUiThread(() -> {
                stopVoice();
            });
        }

        @Override
        public void onExamFinished(boolean hasUnFinished) {
            runOnUiThread(() -> {
                if (paused) {
                    return;
                }
                if (hasUnFinished) {
                    GeneralDialog dialog = new GeneralDialog(MusicBasicBaseRecordActivity.this,
                            "考试结束，点击\"确定\"提交答卷", "", "确定",
                            false, new GeneralDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            submitExam();
                        }
                    });
                    dialog.show();
                } else {
                    submitExam();
                }
            });
        }

        @Override
        public void onPlayBackgroundAudio(String key) {
            runOnUiThread(() -> {
                String audioUrl = "";
                if (!TextUtils.isEmpty(key)) {
                    audioUrl = recordViewModel.getLocalPath(key);
                    if (TextUtils.isEmpty(audioUrl)) {
                        audioUrl = key;
                    }
                }
                Logger.logInfo("startPlayBackgroundAudio key:" + key + ",audioUrl:" + audioUrl, false);
                Logger.logInfo("system voice:" + AudioUtil.getCurrentMusicVolumePercent(), false);
                String finalAudioUrl = audioUrl;
                playVoice(finalAudioUrl, () -> {
                    recordFrame.notifyBackgroundAudioPlayEnd();
                });
            });
        }

        @Override
        public String getPrepareImageUrl() {
            if (TextUtils.isEmpty(examRecord.getReferencePicture())) {
                return null;
            }
            return recordViewModel.findLocalPath(examRecord.getReferencePicture());
        }

        @Override
        public void onHandUpClick() {
            if (paused) {
                return;
            }
            //判断考试是否完成，提交试卷
            int unfinishedCount = MusicBasicUtil.countUnanswered(answerRecord, questionJsonList);
            Logger.logInfo("unfinishedQuestionCount:" + unfinishedCount, false);
            //有未完成题目,提示考生是否结束考试
            if (unfinishedCount > 0) {
                String content = StringUtil.format2("您有%d题未作答，确定结束考试吗？", unfinishedCount);
                GeneralDialog dialog = new GeneralDialog(MusicBasicBaseRecordActivity.this, content,
                        "是，结束考试", "否，继续作答", true, new GeneralDialog.Callback() {
                    @Override
                    public void onCancel() {
                        submitExam();
                    }
                });
                dialog.show();
            } else {
                GeneralDialog dialog = new GeneralDialog(MusicBasicBaseRecordActivity.this, "确定答题完毕，提交答卷吗？",
                        "取消", "确定", true, new GeneralDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        submitExam();
                    }
                });
                dialog.show();
            }
        }

        @Override
        public String getLocalImagePath(String urlPath) {
            return recordViewModel.findLocalPath(urlPath);
        }

        @Override
        public void onAnswerStored(QuestionAnswer questionAnswer) {
            Logger.logInfo("saveExamAnswer:" + questionAnswer, false);
            boolean exist = false;
            List<QuestionAnswer> questionAnswers = answerRecord.getAnswerList();
            if (!CollectionUtils.isNullOrEmpty(questionAnswers)) {
                for (QuestionAnswer answer : questionAnswers) {
                    if (TextUtils.equals(questionAnswer.getPaperQuestionId(), answer.getPaperQuestionId())) {
                        exist = true;
                        answer.setAnswerJson(questionAnswer.getAnswerJson());
                        answer.setHasAnswer(questionAnswer.getHasAnswer());
                        answer.setIsReset(questionAnswer.getIsReset());
                        break;
                    }
                }
                if (!exist) {
                    questionAnswers.add(questionAnswer);
                }
            } else {
                questionAnswers = new ArrayList<>();
                questionAnswers.add(questionAnswer);
            }
            answerRecord.setCurAnswerQuestionIndex(questionAnswer.getCurrentQuestionIndex());
            answerRecord.setAnswerList(questionAnswers);
            AnswerRecordSession.save(answerRecord);
        }

        @Override
        public void onQuestionListRequested() {
            runOnUiThread(() -> {
                recordFrame.sendQuestionList(questionJsonList);
            });
        }

        @Override
        public void onPlayQuestionAudio(String key) {
            runOnUiThread(() -> {
                String audioUrl = "";
                if (!TextUtils.isEmpty(key)) {
                    audioUrl = recordViewModel.getLocalPath(key);
                    if (TextUtils.isEmpty(audioUrl)) {
                        audioUrl = key;
                    }
                }
                Logger.logInfo("playQuestionAudio key:" + key + ",audioUrl:" + audioUrl, false);
                Logger.logInfo("system voice:" + AudioUtil.getCurrentMusicVolumePercent(), false);
                String finalAudioUrl = audioUrl;
                recordFrame.playVoice(finalAudioUrl, () -> {
                    recordFrame.notifyBackgroundAudioEnd();
                });
            });
        }

        @Override
        public void onOrganizationIdReceived() {
            runOnUiThread(() -> {
                recordFrame.sendOrganizationId("hbyx");
            });
        }

        @Override
        public void onQuestionDoneListRequested() {
            runOnUiThread(() -> {
                recordFrame.sendQuestionDoneList(answerRecord.getAnswerList());
            });
        }

        @Override
        public void onCurrentQuestionIndex() {
            runOnUiThread(() -> {
                Integer questionIndex = answerRecord.getCurAnswerQuestionIndex();
                Logger.logInfo("questionIndex:" + questionIndex, false);
                if (questionIndex == null) {
                    recordFrame.sendCurrentQuestionIndex(1);
                } else {
                    recordFrame.sendCurrentQuestionIndex(questionIndex);
                }
            });
        }
    };
    // 摄像头预览
    protected FrameLayout contentLayout;
    private ImageView faceImage;
    private TextView faceHint;
    // 人脸比对工具类
    private IFaceCompare faceCompare;
    // 异步延迟工具类
    private AsyncUtil asyncUtil = new AsyncUtil();
    // viewModel
    private RecordViewModel recordViewModel;
    // 提交答案的随机偏移
    private int randomCommitOffset;

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_basic_base_record;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Clearing the field makes the next setFaceCompareTimeout build a new compare object.
     */
    private void releaseFaceCompare() {
        if (faceCompare != null) {
            faceCompare.release();
            faceCompare = null;
        }
    }

    /**
     * Starts the chain: music resources, then onAudioDownloaded, then loadQuestions, then
     * onExamResourceDownloaded.
     */
    private void syncRecord() {
        recordViewModel.downloadMusicRes(examRecord);
    }

    /**
     * Does nothing if the record is already loaded. A missing record in the intent finishes the
     * activity, and initData stops because examRecord stays null. Screen direction 2 means
     * landscape. The answer record is loaded by exam ID, or created at interrupt stage 0 and
     * saved.
     */
    private void initExamRecord() {
        if (examRecord != null) {
            return;
        }
        examRecord = RecordUtil.takeRecord(getIntent());
        if (examRecord == null) {
            Logger.logError(logTag + " initExamRecord: record is null, maybe cur activity is recreated by system");
            if (!isFinishing()) {
                finish();
            }
            return;
        }
        // 是否是第一次录制
        firstRecord = getIntent().getBooleanExtra("first", true);
        // 横竖屏状态替换
        examRecord.setLandscape(examRecord.getScreenDirection() == 2);
        answerRecord = AnswerRecordSession.findByExamId(examRecord.getExamId());
        if (answerRecord == null) {
            answerRecord = new AnswerRecord();
            answerRecord.setExamId(examRecord.getExamId());
            answerRecord.setInterruptStage(0);
            AnswerRecordSession.save(answerRecord);
            Logger.logDebug("initExamRecord: " + answerRecord.toString());
        }
        if (firstRecord) {
            // nextInt(60) yields 0 to 59, so first records commit every 180 to 239 ticks and later
            // records every 180.
            randomCommitOffset = new Random().nextInt(60);
        } else {
            randomCommitOffset = 0;
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void setupOrientation() {
        GlobalParamUtil.refreshCameraSizes();
        // 语音播放器
        voicePlayer = new VoicePlayerWrapper();

        // 24 * 60 * 60 = 86400 seconds, used until onExamResourceDownloaded sets the real
        // duration.
        remainingTime = 24 * 60 * 60;
        if (examRecord.getScreenDirection() == 2 && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (examRecord.getScreenDirection() == 1 && getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            started = true;
            setupRecorder();
        }
    }

    /**
     * Binds views, which must happen again after setContentView in onConfigurationChanged. The
     * first call creates and initialises the recorder, and later calls only change its
     * orientation. Either failure ends the session before any download starts.
     */
    private void setupRecorder() {
        contentView = findViewById(R.id.content);
        faceImage = findViewById(R.id.record_face);
        faceHint = findViewById(R.id.tv_face_hint);
        recordFrame = findViewById(R.id.record_frame);
        recordFrame.setCallback(frameCallback);
        heartBeatView = findViewById(R.id.v_heart_beat);
        contentLayout = findViewById(R.id.fl_content);
        // The index reported back is kept for the adjust dialog.
        MusicBasicUtil.applyNotchPadding(this, contentLayout, examRecord.getIsLandscape(), index -> selectedIndex = index);
        if (recorder == null) {
            // The two true arguments are passed as given; recordCallback receives the recorder's
            // events.
            recorder = new Record4MusicBasicV2(examRecord.getIsLandscape(), contentView, true, true, recordCallback);
            boolean success = recorder.init();
            if (!success) {
                Logger.logInfo("预览失败，退出录制", false);
                finishProcess(false, false);
                return;
            }
            Logger.logInfo(logTag + " recorder.init() success " + examRecord.getIsLandscape(), false);
        } else {
            boolean changed = recorder.changeOrientation(examRecord.getLandscape(), contentView);
            if (!changed) {
                Logger.logInfo("切换屏幕方向失败，退出录制", false);
                finishProcess(false, false);
                return;
            }
            Logger.logInfo(logTag + " recorder.changeOrientation() success " + examRecord.getIsLandscape(), false);
        }
        // Downloads start only after the recorder is ready.
        syncRecord();
    }

    /**
     * Has to run before setupOrientation, because setupRecorder calls recordViewModel, and
     * download results come back only through these observers.
     */
    private void observeViewModel() {
        //指定ViewModel范围
        recordViewModel = new ViewModelProvider(this).get(RecordViewModel.class);
        //监听直播状态
        recordViewModel.getState().observe(this, this::onStateChanged);
        // 监听音频资源下载结果
        recordViewModel.getMusicDownloadDone().observe(this, this::onAudioDownloaded);

        recordViewModel.getUploadResult().observe(this, this::setAudioPath);
        //监听录制状态
        recordViewModel.getObserverStatus().observe(this, this::onObserverStatus);
        // 监听计时器
        recordViewModel.getCountSeconds().observe(this, this::onTick);
        // 试题资源下载结果
        recordViewModel.getExamDownloadDone().observe(this, this::onExamResourceDownloaded);
        recordViewModel.getQuestionList().observe(this, this::setQuestionJsonList);
        recordViewModel.getResourceName().observe(this, this::setExamContentKey);
        recordViewModel.getRecordSuccess().observe(this, this::onRecordResult);
        // Device status is observed only for monitored exams, and requestMonitorStatus never asks
        // otherwise.
        if (examRecord.isNeedMonitor()) {
            // 监听设备连接状态
            recordViewModel.getDeviceStatus().observe(this, this::onMonitorStatus);
        }
    }

    /**
     * On API 24 and above, logs the audio source and input device of each active recording
     * configuration whenever they change. It does nothing if no AudioManager is available.
     */
    private void registerAudioCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return;
            }
            audioRecordingCallback = new AudioManager.AudioRecordingCallback() {
                @Override
                public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                    if (CollectionUtils.isNullOrEmpty(configs)) {
                        return;
                    }
                    for (AudioRecordingConfiguration config : configs) {
                        Logger.logInfo("----------------audio config----------------");
                        Logger.logInfo("audio source:" + config.getClientAudioSource(), false);
                        if (config.getAudioDevice() != null) {
                            Logger.logInfo("audio device type:" + config.getAudioDevice().getType());
                            Logger.logInfo("audio device id:" + config.getAudioDevice().getId());
                        }
                    }
                }
            };
            Logger.logInfo("register audio recording callback", false);
            audioManager.registerAudioRecordingCallback(audioRecordingCallback, null);
        }
    }

    /**
     * Shown when exam time runs out; its callback removes the dialog and submits.
     */
    private void showExamFinishCountDialog() {
        Logger.logInfo("showExamFinishCountDialog", false);
        ExamFinishCountDialog dialog = new ExamFinishCountDialog(MusicBasicBaseRecordActivity.this, () -> {
            dismissDialog("examFinishCount");
            submitExam();
            Logger.logInfo("showExamFinishCountDialog commit", false);
        });
        openDialogs.put("examFinishCount", dialog);
        dialog.show();
    }

    private void stopVoice() {
        if (voicePlayer == null) {
            return;
        }
        voicePlayer.stopPlay();
    }

    /**
     * Clears the stored interrupt state before ending. The session ends as normal, and it counts
     * as signed only if the record is signed.
     */
    final void submitExam() {
        MusicBasicUtil.clearInterruptState(examRecord.getExamId());
        finishProcess(examRecord != null && examRecord.isSigned(), true);
    }

    /**
     * Unregisters only what registerAudioCallback actually registered.
     */
    private void unregisterAudioCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && audioManager != null && audioRecordingCallback != null) {
            Logger.logInfo("unregister audio recording callback", false);
            audioManager.unregisterAudioRecordingCallback(audioRecordingCallback);
        }
    }

    /**
     * For a signed and uninterrupted record, sets upload status 1 with delayed commit, updates the
     * database and submits the record. It finishes the activity in every case.
     */
    @Override
    protected void setupSystemBar() {
        if (examRecord.isSigned() && !examRecord.getInterrupted()) {
            examRecord.setUploadStatus(1);
            examRecord.setNeedDelayCommit(true);
            DbManager.getInstance().updateExamRecord(examRecord);
            ExamUtil.submitRecord(examRecord, true);
        }
        finish();
    }

    /**
     * Destroys and drops the voice player, after which playVoice and stopVoice do nothing.
     */
    protected void showDataSavingView() {
        if (voicePlayer == null) {
            return;
        }
        voicePlayer.destroy();
        voicePlayer = null;
    }

    /**
     * The receiver is unregistered in onDestroy.
     */
    protected void registerBatteryReceiver() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryChangeReceiver();
        //注册广播
        ReceiverAdapter.registerReceiver(this, batteryReceiver, intentFilter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.logInfo(StringUtil.format2("%s onConfigurationChanged:%s", logTag, newConfig.toString()), false);
        if (paused) {
            Logger.logError(logTag + " onConfigurationChanged: endExecuted", false);
            return;
        }
        if (examRecord == null) {
            Logger.logError(logTag + " onConfigurationChanged:record is null", false);
            return;
        }
        if (started) {
            Logger.logError(logTag + " onConfigurationChanged:orientationSelected", false);
            return;
        }
        started = true;

        examRecord.setLandscape(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        Logger.logInfo(logTag + " onConfigurationChanged isLand=" + examRecord.getIsLandscape(), false);
        this.setContentView(getLayoutId());
        setupRecorder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAudioCallback();
        if (permissionDisposable != null && !permissionDisposable.isDisposed()) {
            permissionDisposable.dispose();
        }
        if (batteryReceiver != null) {
            //取消广播
            unregisterReceiver(batteryReceiver);
        }
        if (recordFrame != null) {
            Logger.logInfo("recordFrame destroy");
            recordFrame.release();
        }
        //如果重建则直接退出
        if (examRecord == null) {
            return;
        }
        if (paused) {
            Logger.logWarning(logTag + " onDestroy:endExecuted", false);
            return;
        }
        Logger.logInfo(logTag + " onDestroy:go end", false);
        finishProcess(examRecord.isSigned(), false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //如果重建则直接退出
        if (examRecord == null) {
            return;
        }
        if (paused) {
            Logger.logInfo(logTag + " onStop:endExecuted", false);
            return;
        }
        Logger.logWarning(logTag + " onStop:非正常退出录制", false);
        finishProcess(examRecord.isSigned(), false);
    }

    /**
     * Passes the path from the upload result to the exam view.
     */
    private void setAudioPath(String audioPath){
        Logger.logInfo("audioPath:"+audioPath);
        recordFrame.sendFileToWeb(audioPath);
    }

    private void setExamContentKey(String examContentKey) {
        this.examContentKey = examContentKey;
    }

    /**
     * Without the microphone permission, requests it and collects the denied results. On
     * completion it records if none were denied; otherwise it shows one toast, chosen by the first
     * denied permission's rationale flag.
     */
    private void uploadRecordAudio(String attachment) {
        if (PermissionUtil.isAudioPermissionMissing(this)) {
            List<Permission> deniedPermissionList = new ArrayList<>(2);
            rxPermissions.requestEach(PermissionUtil.RECORD_AUDIO_PERMISSIONS)
                    .compose(Transformer.ioToMainThread())
                    .subscribe(new Observer<Permission>() {
                        @Override
                        public void onNext(Permission permission) {
                            if (!permission.granted) {
                                deniedPermissionList.add(permission);
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (deniedPermissionList.isEmpty()) {
                                recordViewModel.recordAudio(examRecord, attachment);
                            } else {
                                for (Permission p : deniedPermissionList) {
                                    if (p.shouldShowRequestPermissionRationale) {
                                        showShortToast("权限不足");
                                    } else {
                                        showShortToast("请手动开启权限");
                                    }
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.logError(ApiException.handleException(e).getMessage(), false);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            permissionDisposable = d;
                        }
                    });
        } else {
            recordViewModel.recordAudio(examRecord, attachment);
        }

    }

    /**
     * Dismisses the dialog and removes it from the map. An unknown tag is ignored.
     */
    protected void dismissDialog(String tag) {
        Dialog dialog = openDialogs.get(tag);
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
        openDialogs.remove(tag);
    }

    /**
     * Removes the entry before disposing, so a second call with the same tag does nothing.
     */
    protected void disposePending(String tag) {
        Disposable disposable = pendingDisposables.remove(tag);
        if (disposable == null) {
            return;
        }
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Success moves a normal-mode answer record to interrupt stage 2, saving only on change, and
     * then completes the step. Failure shows a toast and ends the session as unsigned.
     */
    private void onRecordResult(Boolean success) {
        Logger.logInfo("record result:" + success, false);
        if (success) {
            if (MusicBasicUtil.isNormalMode(examRecord)) {
                if (answerRecord.getInterruptStage() != 2) {
                    answerRecord.setInterruptStage(2);
                    AnswerRecordSession.save(answerRecord);
                }
            }
            currentProcess.notifyComplete(true);
        } else {
            showShortToast("网络连接失败，请稍后重试");
            finishProcess(false, false);
        }
    }

    /**
     * A failed download calls finish() directly, so the session cleanup happens in onStop or
     * onDestroy through finishProcess. Success loads the questions.
     */
    private void onAudioDownloaded(Boolean success) {
        Logger.logInfo(logTag + " 音频资源下载成功：" + success, false);
        if (!success) {
            showShortToast("音频资源下载失败");
            finish();
            return;
        }
        recordViewModel.loadQuestions(examRecord);
    }

    private void updateCountdown(int second) {
        if (recordFrame != null) {
            recordFrame.setCountdown(second);
        }
    }

    private void onStateChanged(Integer state) {
        // State 2 shows the progress. Any other value dismisses it.
        if (state == 2) {
            showProgress(false);
        } else {
            dismissProgress();
        }
    }

    private void cancelAsyncWait(long actionId) {
        if (asyncUtil != null) {
            asyncUtil.stopAction(actionId);
        }
    }

    /**
     * Runs once per ViewModel count tick. Heartbeat checks and answer commits come first, then one
     * phase of the countdown. In the prepare phase, prepareTime 3 becomes 2, 1 and then 0; at 0,
     * if face compare is done, the record is saved uncertified and the pending hand-up step
     * completes.
     */
    private void onTick(Long second) {
        requestMonitorStatus(second);
        commitAnswerPeriodically(second);
        if (prepareTime > 0) {
            prepareTime--;
            Logger.logInfo("prepareTime count:" + prepareTime);
            if (prepareTime == 0 && faceCompareDone) {
                syncMusicBasicRecord(examRecord, false, firstRecord);
                currentProcess.notifyComplete(true);
            }
            updateCountdown(prepareTime);
        } else {
            // In batch mode 0 the exam timer always runs. In other modes it runs only once the
            // record is signed.
            if (examRecord.getBatchMode() == 0) {
                remainingTime--;
            } else {
                if(examRecord.isSigned()) {
                    remainingTime--;
                }
            }
            Logger.logInfo("remainingTime:" + remainingTime, false);
            if(examRecord.isSigned()){
                // The countdown is shown and, on ticks divisible by 5, the end time is saved, but
                // only for signed records.
                if(remainingTime >= 0) {
                    updateCountdown(remainingTime);
                }

                //每隔5s更新结束时间
                if(second % 5 == 0){
                    examRecord.setRecordEndTime(System.currentTimeMillis() / 1000);
                    DbManager.getInstance().saveExamRecord(examRecord);
                }
            }

            // When time is up, counting is disposed, a signed record gets upload status 1, and the
            // finish dialog is shown.
            if (remainingTime <= 0) {
                recordViewModel.disposeCount();
                if (examRecord.isSigned()) {
                    examRecord.setUploadStatus(1);
                    DbManager.getInstance().updateExamRecord(examRecord);
                }
                showExamFinishCountDialog();
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Logger.logInfo(logTag + " init", false);
        startTime = System.currentTimeMillis();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (GlobalParamUtil.isMockEnabled()) {
            Logger.logInfo(logTag + " flagSecure", false);
            // FLAG_SECURE blocks screenshots and screen capture of this window.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        initExamRecord();
        if (examRecord == null) {
            return;
        }
        registerAudioCallback();
        registerBatteryReceiver();
        observeViewModel();
        EventBus.getDefault().post(new RecordPageStartedEvent());
        setupOrientation();
    }

    private void setQuestionJsonList(List<JsonObject> questionJsonList) {
        this.questionJsonList = questionJsonList;
    }

    /**
     * Timers are measured from startTime, with passed time truncated to whole seconds. With 300
     * prepare seconds and 40 passed, prepare is 260 and the exam gets its full duration. With 320
     * passed, prepare becomes -20, so the exam loses 20 seconds and prepare is set to 0. Any
     * remaining time of 0 or less is raised to 2.
     */
    private void onExamResourceDownloaded(Boolean success) {
        Logger.logInfo(StringUtil.format2("考题资源下载%s", (success ? "成功" : "失败")));
        if (success) {
            if (examRecord.getMusicBasicPrepareTime() > 0) {
                long passedTime = System.currentTimeMillis() - startTime;
                prepareTime = (int) (examRecord.getMusicBasicPrepareTime() - passedTime / 1000);
                if(prepareTime <= 0){
                    // 侯考时间已过，从考试时长中扣除
                    remainingTime = (int) (examRecord.getExamDuration() + prepareTime);
                    prepareTime = 0;
                    if(remainingTime <= 0){
                        remainingTime = 2;
                    }
                }else{
                    remainingTime = examRecord.getExamDuration();
                }
            } else {
                // Without a prepare phase, the time spent downloading comes off the exam. For
                // example, 1800 seconds minus 50 passed leaves 1750.
                long passedTime = System.currentTimeMillis() - startTime;
                remainingTime = (int) (examRecord.getExamDuration() - passedTime / 1000);
                if(remainingTime <= 0){
                    remainingTime = 2;
                }
            }
            Logger.logInfo("prepareTime:"+prepareTime, false);
            Logger.logInfo("remainingTime:"+remainingTime, false);
            // A first record with no resource name loads the online page.
            if(firstRecord && TextUtils.isEmpty(examContentKey)){
                recordFrame.loadOnlineWebPage(examRecord, true);
            }
            // Called only after prepareTime and remainingTime are set.
            onRecordReady();
        } else {
            showShortToast("题目资源下载失败");
            finish();
        }
    }

    /**
     * Subclass hook, called once the resources are downloaded and the timers are set.
     */
    protected abstract void onRecordReady();

    /**
     * Sends at most one request per heart-rate interval. For example, with a rate of 10 and the
     * last request at 20, tick 25 is skipped and tick 30 sends a request.
     */
    protected void requestMonitorStatus(long second) {
        if (paused) {
            return;
        }
        if (monitorRequested) {
            // 正在请求设备状态
            return;
        }
        boolean skip = !examRecord.isNeedMonitor() || (second - lastMonitorTime < GlobalParamUtil.getHeartRate())
                || paused;
        if (skip) {
            return;
        }
        lastMonitorTime = second;
        monitorRequested = true;
        recordViewModel.checkDeviceStatus(examRecord.getExamId());
    }

    private boolean isMonitorSupported() {
        return true;
    }

    /**
     * Only signed sessions with an answer record commit. A commit happens whenever the tick is a
     * multiple of 180 + randomCommitOffset.
     */
    private void commitAnswerPeriodically(Long second){
        if (paused) {
            return;
        }
        if(!examRecord.isSigned()){
            return;
        }
        if(answerRecord == null){
            return;
        }
        if(second % (180 + randomCommitOffset) == 0){
            Logger.logInfo("commitAnswer random:"+randomCommitOffset, false);
            recordViewModel.submitAnswers(answerRecord);
        }
    }

    /**
     * The result is delivered through getRecordSuccess to onRecordResult.
     */
    private void syncMusicBasicRecord(ExamRecord examRecord, boolean certified, boolean firstRecord) {
        Logger.logInfo("musicBasicRecord: sync:" + certified, false);
        recordViewModel.saveRecord(examRecord, certified, firstRecord);
    }

    /**
     * Subscribe completes the current step. Error ends the session as not normal, with the signed
     * flag taken from the record.
     */
    private void onObserverStatus(ObserverStatus observerStatus) {
        if (observerStatus == ObserverStatus.Subscribe) {
            // 订阅成功
            currentProcess.notifyComplete(true);
        } else if (observerStatus == ObserverStatus.Success) {
        } else if (observerStatus == ObserverStatus.Error) {
            // 录制失败
            finishProcess(examRecord != null && examRecord.isSigned(), false);
        }
    }

    /**
     * monitorRequested is cleared before the network check, so a failed request does not block the
     * next heartbeat. A null status counts as a network failure. A non-empty heartbeat message
     * shows heartBeatView, and an empty one hides it.
     */
    private void onMonitorStatus(Pair<DeviceStatus, String> status) {
        if (paused) {
            return;
        }
        monitorRequested = false;
        DeviceStatus deviceStatus = status.first;
        if (!isMonitorSupported()) {
            return;
        }
        boolean netSuccess = deviceStatus != null;
        Logger.logInfo(StringUtil.format2("%s onGetMonitorStatus:netSuccess=%b", logTag, netSuccess), false);
        if (!netSuccess) {
            return;
        }
        // 设置消息状态
        if(!TextUtils.isEmpty(status.first.getHeartBeatMessage())) {
            heartBeatView.setVisibility(View.VISIBLE);
        }else{
            heartBeatView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing once finishProcess has destroyed the player.
     */
    private void playVoice(String voicePath, VoiceCallback voiceCallback) {
        if (voicePlayer == null) {
            Logger.logInfo(StringUtil.format2("%s startPlay:voicePlayer3 == null", logTag), false);
            return;
        }
        VoiceData voiceData = new VoiceData(60 * 1000, "", voicePath, voiceCallback);
        voicePlayer.startPlay(voiceData);
    }

    @Override
    protected void finishProcess(boolean signed, boolean normal) {
        if (paused) {
            Logger.logInfo(logTag + " exitRecord: endExecuted", false);
            return;
        }
        paused = true;
        Logger.logInfo(StringUtil.format2("%s exitRecord:saveRecord=%b,normalRecord=%b,faceCompareSuccess=%b", logTag, signed, normal, stopped));
        examRecord.setInterrupted(signed && !normal);
        EventBus.getDefault().post(new RecordPageEndEvent());
        // 取消异步延迟
        if (asyncUtil != null) {
            asyncUtil.disposeAll();
        }
        releaseFaceCompare();
        showDataSavingView();
        // 取消所有订阅
        for (String key : pendingDisposables.keySet()) {
            if (pendingDisposables.get(key) == null) {
                continue;
            }
            pendingDisposables.get(key).dispose();
        }
        pendingDisposables.clear();
        for (String key : openDialogs.keySet()) {
            if (openDialogs.get(key) == null) {
                continue;
            }
            openDialogs.get(key).dismiss();
        }
        openDialogs.clear();
        // A signed record gets its final end time written before the recording is ended.
        if(examRecord.isSigned()){
            examRecord.setRecordEndTime(System.currentTimeMillis() / 1000);
            DbManager.getInstance().updateExamRecord(examRecord);
        }
        // 结束录制
        if (examRecord.isSigned()) {
            // Signed sessions end through startEndRecorder. Unsigned ones end the recorder, log
            // whether the screen is off and finish the activity.
            startEndRecorder();
        } else {
            if (recorder != null) {
                recorder.end();
            }
            // 退出页面
            PowerManager pm = (PowerManager) getBaseContext().getSystemService(Context.POWER_SERVICE);
            // 是否处于灭屏状态
            boolean inactive = !pm.isInteractive();
            Logger.logInfo(StringUtil.format2("abnormal end when powerOff = %b", inactive), false);
            finish();
        }
        // Unsigned records are removed through RecordCleaner after the activity is told to finish.
        if (!examRecord.isSigned()) {
            RecordCleaner.deleteRecord(examRecord, true);
        }
    }
}
