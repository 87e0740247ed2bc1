/*
 * Shows the subjects of one exam, loaded through the view model for examId, and starts a recording
 * for a chosen subject. Starting runs startExam, prepareRecord, checkUsagePermission, an optional
 * permission dialog, the prepare-check dialog, checkEarphoneAndStart and startRecord, which opens
 * RecordActivity. isStarting stays true through that chain and is cleared wherever it stops early,
 * and in onStop. A one-second countdown lowers the remaining time while the exam status is 2. At
 * zero, forceSubmitStatus goes to WAIT and handleForceSubmit shows a force-submit or redo dialog,
 * which pauses refreshSubjectList. EventBus events about uploads, the record page and external
 * devices update the flags and reload the list while the activity is in the foreground.
 */
package com.obrozo.gradetest.module.enrolledsubject;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obrozo.gradetest.App;
import com.obrozo.gradetest.adapter.SubjectAdapter;
import com.obrozo.gradetest.data.BooleanStatus;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.ExamSubject;
import com.obrozo.gradetest.data.ExamSubjectQuestion;
import com.obrozo.gradetest.data.ExamType;
import com.obrozo.gradetest.data.ForceSubmitStatus;
import com.obrozo.gradetest.data.SpecialityExam;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.event.CleanDataEvent;
import com.obrozo.gradetest.event.DeviceConnectedEvent;
import com.obrozo.gradetest.event.EndRecordEvent;
import com.obrozo.gradetest.event.FaceCompareFinalFailEvent;
import com.obrozo.gradetest.event.RecordPageEndEvent;
import com.obrozo.gradetest.event.RecordPageStartedEvent;
import com.obrozo.gradetest.event.SubjectCountOverEvent;
import com.obrozo.gradetest.event.UploadStartEvent;
import com.obrozo.gradetest.event.UploadSuccessFailEvent;
import com.obrozo.gradetest.module.enrolledsubject.widgt.SubjectPageHeader;
import com.obrozo.gradetest.module.record.RecordActivity;
import com.obrozo.gradetest.module.record.RecordMonitor2;
import com.obrozo.gradetest.receiver.PhoneReceiver;
import com.obrozo.gradetest.receiver.ScreenStateReceiver;
import com.obrozo.gradetest.util.AnimationUtil;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.ExamRecordHelper;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.util.PermissionUtil;
import com.obrozo.gradetest.util.ReceiverAdapter;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.viewmodel.EmSubjectListViewModel2;
import com.obrozo.gradetest.widget.dialog.ConfirmCancelDialog;
import com.obrozo.gradetest.widget.dialog.DeviceConnectDialog;
import com.obrozo.gradetest.widget.dialog.ForceSubmitDialog;
import com.obrozo.gradetest.widget.dialog.GeneralDialog2;
import com.obrozo.gradetest.widget.dialog.RedoTimeOverDialog;
import com.obrozo.gradetest.widget.dialog.ShowChooseQuestionDialog;
import com.obrozo.gradetest.widget.dialog.SimpleExamPrepareCheckDialog;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.SystemBarUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.obrozo.gradetest.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Members such as showProgress, showError, showContent, logTag and activity are inherited rather
 * than declared here, and the three overrides below configure that superclass.
 */
public class SubjectsActivity extends Hilt_SubjectsActivity {

    @BindView(R.id.iv_return)
    ImageView returnIv;
    /**
     * Read from the launch intent and compared with each event's record, so upload events for
     * other exams are ignored.
     */
    private String examId;
    // 0 不刷新 1刷新
    private @BooleanStatus
    int freshData;

    /**
     * A non-null value means a countdown is running, so startCountdown does nothing;
     * cancelCountdown disposes it and resets it to null so a new countdown can start.
     */
    private Disposable countdownDisposable;
    /**
     * The loaded exam whose countdown has already reached zero, so the switch to WAIT happens once
     * per loaded exam.
     */
    private SpecialityExam countedOutExam;
    /**
     * Created in initData and used by every refresh to load the exam and a random question.
     */
    protected EmSubjectListViewModel2 viewModel;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_submit_all)
    TextView submitAllTv;

    @BindView(R.id.subject_page_header)
    SubjectPageHeader pageHeader;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.content_layout)
    View mContentView;

    /**
     * True between onStart and onStop, and decides whether dialogs and refreshes happen now or are
     * deferred.
     */
    private boolean isForeground = false;
    /**
     * Set when the device dialog could not be shown outside the foreground, or when a device
     * connects during recording; onResume shows the dialog while it is set, and
     * onDeviceConnectedEvent ignores further events.
     */
    private boolean deviceConnectPending = false;
    /**
     * Follows the record page through its start and end events; a device connection only ends a
     * recording while this is true.
     */
    private boolean isRecording = false;
    private boolean isMock;
    /**
     * Guards the start chain against a second start; the adapter reads it through isChecking.
     */
    private boolean isStarting;

    /**
     * Moves from NONE to WAIT when the countdown reaches zero and to SHOWN once a dialog is up; a
     * successful upload sets DONE. WAIT makes refreshSubjectList run handleForceSubmit instead of
     * loading, and SHOWN makes it skip loading and makes handleListResult ignore results.
     */
    private ForceSubmitStatus forceSubmitStatus = ForceSubmitStatus.NONE;
    private SubjectAdapter adapter;
    /**
     * Set on a subject click and cleared by the next non-null question result, so a LiveData value
     * delivered again to the observer does not reopen the choice dialog.
     */
    private boolean awaitingQuestionChoice = false;

    /**
     * These three dialogs are created on first use and reused afterwards.
     */
    private ConfirmCancelDialog exitDialog;
    private ForceSubmitDialog forceSubmitDialog;
    private RedoTimeOverDialog redoTimeOverDialog;
    /**
     * The last exam that loaded without error; it is null before that or after an error, and then
     * the countdown and the submit-all button do nothing.
     */
    private SpecialityExam specialityExam;
    /**
     * The record being started: prepareRecord sets it, and the permission, storage and earphone
     * steps, startRecord and isEarphoneEnable read it.
     */
    private ExamRecord examRecord;

    private ScreenStateReceiver screenStateReceiver;
    private RecordMonitor2 recordMonitor;
    private PhoneReceiver phoneReceiver;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subjects2;
    }

    @Override
    public int getPosition() {
        return R.id.base_state_view_container;
    }

    /*
    开始录制的流程如下：
    1、权限说明及申请(如果需要)
    2、存储空间检查
    3、外部设备(耳机)检查
    4、进入录制页面
     */
    private void checkEarphoneAndStart() {
        // A null monitor counts as no device. The start is blocked only when a device is connected
        // and the record forbids earphones; the device dialog is then opened with auto-start set
        // to true and the attempt ends.
        boolean deviceConnected = recordMonitor != null && recordMonitor.isAudioDeviceConnected();
        if (deviceConnected) {
            if (examRecord != null && !examRecord.isEarphoneEnable()) {
                showDeviceConnectDialog(true);
                isStarting = false;
                return;
            }
        }

        // Reached when no device is connected, the record allows earphones or there is no record.
        startRecord();
    }

    /**
     * An empty error string means the permissions were granted, so the chain goes on to the
     * prepare check; any other value is shown as a toast and ends the attempt.
     */
    private void requestRecordPermissions() {
        PermissionUtil.checkAndRequestRecordPermission(this, permissionErr -> {
            if (TextUtils.isEmpty(permissionErr)) {
                Logger.logInfo(logTag + " permission granted", false);
                showPrepareCheckDialog();
            } else {
                showShortToast(permissionErr);
                Logger.logInfo(logTag + " permission not granted", false);
                isStarting = false;
            }
        });
    }

    private void showPrepareCheckDialog() {
        // The callback reports whether enough storage is available: true goes on to the earphone
        // check, false ends the attempt.
        SimpleExamPrepareCheckDialog prepareCheckDialog = new SimpleExamPrepareCheckDialog(this, examRecord, available -> {
            Logger.logInfo(logTag + " checkStorageCapacity: available=" + available, false);
            if (available) {
                checkEarphoneAndStart();
            } else {
                isStarting = false;
            }
        });
        prepareCheckDialog.show();
    }

    private void checkUsagePermission() {
        Logger.logInfo(StringUtil.format2("%s checkUsagePermission", logTag));
        // When the camera or record permission is missing, an explanation dialog comes first and
        // its confirm button requests the permissions; otherwise the request step is skipped.
        if (PermissionUtil.isCameraRecordPermissionMissing(this)) {
            showPermissionDialog();
        } else {
            showPrepareCheckDialog();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so examId, freshData and isMock are already
        // set for any code reached during it.
        examId = getIntent().getStringExtra("examId");
        freshData = getIntent().getIntExtra("freshData", 0);
        isMock = getIntent().getBooleanExtra("isMock", false);
        super.onCreate(savedInstanceState);
        // Both receivers are unregistered in onDestroy.
        screenStateReceiver = ScreenStateReceiver.register(this);
        recordMonitor = RecordMonitor2.register(this);
        // The retry button on the error view runs the same load as the first refresh.
        setRetryListener(() -> refreshSubjectList());
        // Progress is shown before the first load; handleListResult and handleStatus dismiss it.
        showProgress(false);
        refreshSubjectList();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        SystemBarUtils.setStatusBarLightMode(this, false);

        // The view model is scoped to this activity, so it outlives configuration changes, and its
        // LiveData is observed with this activity as lifecycle owner.
        viewModel = new ViewModelProvider(this)
                .get(EmSubjectListViewModel2.class);
        // 科目列表
        viewModel.getExamResultLiveData().observe(
                this, this::handleListResult
        );

        // 状态
        viewModel.getState().observe(this, this::handleStatus);

        // 题目
        viewModel.getQuestionLiveData().observe(this, this::handleQuestionInfo);

        // 全部提交按钮
        submitAllTv.setOnClickListener(v -> {
            // Ignored until an exam has loaded without error.
            if (specialityExam == null) {
                return;
            }
            Logger.logInfo(StringUtil.format2("%s click submitAllTv", logTag), false);
            ExamUtil.openUploadSelect(this, examId, null, false, isMock);
        });

        // 科目列表
        adapter = new SubjectAdapter(activity, new SubjectAdapter.Callback() {
            @Override
            public void onStartExam(ExamRecord record) {
                startExam(record);
            }

            @Override
            public boolean isChecking() {
                // Lets the adapter see that a start is already in progress.
                return isStarting;
            }

            @Override
            public void onSubjectClick(SpecialityExam exam, ExamSubject subject, int index) {
                if (FastClickFilter.isFastClick()) {
                    return;
                }
                // Set before the load so that handleQuestionInfo opens the choice dialog for this
                // click only.
                awaitingQuestionChoice = true;
                viewModel.loadRandomQuestion(exam, subject, index);
            }
        });
        rv.setAdapter(adapter);

        returnIv.setOnClickListener(v -> confirmExit());

        // 手机状态广播接收者
        registerPhoneReceiver();
        // Started last; each tick does nothing until a loaded exam has status 2.
        startCountdown();
    }


    /**
     * Listens for phone-state broadcasts while the activity exists.
     */
    private void registerPhoneReceiver() {
        phoneReceiver = new PhoneReceiver();
        IntentFilter phoneIntentFilter = new IntentFilter();
        phoneIntentFilter.addAction(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        ReceiverAdapter.registerReceiver(this, phoneReceiver, phoneIntentFilter);
    }

    /**
     * isAutoStartRecord is passed to the dialog: true from the start chain, false when replayed by
     * onResume. Outside the foreground the dialog is only marked as pending.
     */
    private void showDeviceConnectDialog(boolean isAutoStartRecord) {
        Logger.logInfo(StringUtil.format2("%s onDeviceConnected", logTag), false);
        // 当前Activity 还在前台，现在弹出外部设备连接弹窗
        if (isForeground) {
            deviceConnectPending = false;
            DeviceConnectDialog deviceConnectDialog = new DeviceConnectDialog(this, isAutoStartRecord);
            deviceConnectDialog.show();
        }
        // 当前Activity 已经离开前台，暂时设置flag
        else {
            deviceConnectPending = true;
        }
    }

    @Override
    protected void onRestart() {
        // onCreate does the first load, and each return from another activity reloads the list.
        super.onRestart();
        refreshSubjectList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows a device dialog that was deferred while the activity was in the background.
        if (deviceConnectPending) {
            showDeviceConnectDialog(false);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        isForeground = true;
    }

    @Override
    protected void onStop() {
        // Leaving the foreground also cancels any start in progress, so the adapter is not left
        // blocked by isChecking.
        super.onStop();
        isForeground = false;
        isStarting = false;
    }

    private void startCountdown() {
        if (countdownDisposable != null) {
            return;
        }

        // 每秒一次
        Observable.interval(1L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long t) {
                        // Ticks only while status is 2. The remaining time is lowered locally each
                        // second until a reload replaces specialityExam.
                        if (specialityExam == null || specialityExam.getExamStatus() != 2) {
                            return;
                        }

                        // 倒计时秒
                        specialityExam.setRemainingTime(specialityExam.getRemainingTime() - 1);
                        pageHeader.updateRemainingTime(specialityExam.getRemainingTime());
                        // 倒计时为零，切换状态为等待强制提交
                        if (specialityExam.getRemainingTime() <= 0 && countedOutExam != specialityExam) {
                            // With 3 seconds left, the third tick reaches 0 and switches to WAIT.
                            // Later ticks go negative, but countedOutExam already refers to this
                            // object, so the switch is not repeated until a new exam object is
                            // loaded.
                            countedOutExam = specialityExam;
                            forceSubmitStatus = ForceSubmitStatus.WAIT;
                            if (isForeground) {// 前台直接验证
                                handleForceSubmit();
                            } else {// 不在前台，发送倒计时结束事件
                                EventBus.getDefault().post(new SubjectCountOverEvent(examId));
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Only logs; the interval ends on an error.
                        Logger.logInfo(String.format("%s COUNT TIME OCCUR ERROR %s", logTag, e.getMessage()), false);
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo(String.format("%s onComplete", logTag), false);
                    }
                });
    }

    private void cancelCountdown() {
        // Resetting to null lets startCountdown start a new interval.
        if (countdownDisposable != null) {
            if (!countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
            countdownDisposable = null;
        }
    }

    private void handleStatus(Integer status) {
        // Status 2 shows loading. Every other value dismisses it.
        if (status == 2) {
            showProgress(false);
        } else {
            dismissProgress();
        }
    }

    /**
     * 科目列表返回
     */
    public void handleListResult(Map<String, Object> data) {
        // The map holds the exam under "data" and an error flag under "result"; the flag is
        // unboxed directly.
        SpecialityExam exam = (SpecialityExam) data.get("data");
        boolean isCommonError = (boolean) data.get("result");
        dismissProgress();
        // 更新本地该专业考试相关数据-状态设置为需要重录时，立即清理。强制退出
        if (exam != null && exam.needResign()) {
            ExamUtil.cleanExamData(exam.getExamId(), "后台设置重考(needResign)，直接删除本地数据并退出科目列表页面");
            // 清空所有考完数据
            EventBus.getDefault().post(new CleanDataEvent());
            // 关闭科目列表页面
            finish();
            return;
        }
        // case: 正在强制提交中，刷新当前页面，有概率此时改到重考，导致界面上没有重考状态
        if (forceSubmitStatus == ForceSubmitStatus.SHOWN) {
            Logger.logWarning("列表刷新时还未强制提交，等接口数据返回时可能在显示强制提交弹窗了，此时不能更新考试状态");
            return;
        }

        boolean commonError = isCommonError;

        // On an error, specialityExam is set to null, which stops the countdown, disables
        // submit-all and removes the message from confirmExit.
        if (commonError) {
            Logger.logInfo("科目列表页面接口数据异常");
            showError();
            submitAllTv.setVisibility(View.INVISIBLE);
            specialityExam = null;
            return;
        }

        // For example, an exam with no finish time, getIsCanSubmit 0 and status 3 is marked as
        // failed, but it is still displayed.
        boolean notSubmittable = TextUtils.isEmpty(exam.getFinishTime()) && exam.getIsCanSubmit() == 0 && exam.getExamStatus() == 3;
        if (notSubmittable) {
            ExamUtil.markExamFailed(examId);
        }

        // 设置状态
        if (freshData == 0) {
            freshData = 1;
        }
        specialityExam = exam;
        pageHeader.bindExam(exam);

        showContent();
        // Submit-all is offered only while the exam status is 2, the same status the countdown
        // runs in.
        boolean showSubmitAll = specialityExam.getExamStatus() == 2;
        submitAllTv.setVisibility(showSubmitAll ? View.VISIBLE : View.INVISIBLE);

        // Shows the list again after refreshSubjectList hid it.
        rv.setVisibility(View.VISIBLE);
        titleTv.setText(specialityExam.isMock() ? "考级模拟" : specialityExam.getBatchName());

        adapter.setExam(exam);
    }

    private void handleQuestionInfo(Map<String, Object> data) {
        ExamSubjectQuestion question = (ExamSubjectQuestion) data.get("questionInfo");
        // A null question shows a network toast whether or not a choice was awaited.
        if (question == null) {
            showLongToast("网络异常");
        } else {
            if (!awaitingQuestionChoice) {
                return;
            }
            awaitingQuestionChoice = false;
            ShowChooseQuestionDialog chooseQuestionDialog = new ShowChooseQuestionDialog(
                    this, data, new ShowChooseQuestionDialog.Callback() {
                @Override
                public void onChoose(Map<String, Object> map) {
                    // The exam, subject and index come from the result map, and this local exam
                    // hides the field of the same name; the map passed to onChoose is not read.
                    SpecialityExam specialityExam = (SpecialityExam) data.get("specialityExam");
                    ExamSubject examSubject = (ExamSubject) data.get("examSubject");
                    int subjectIndex = (int) data.get("subjectIndex");
                    ExamRecord record = ExamUtil.createQuestionRecord(specialityExam, examSubject, question, subjectIndex);
                    startExam(record);
                }
            });
            chooseQuestionDialog.show();
        }
    }

    public boolean isEarphoneEnable() {
        // True when no record has been prepared yet, so device events before any start are
        // ignored.
        return examRecord == null || examRecord.isEarphoneEnable();
    }

    /**
     * 弹窗倒计时到0时，执行强制提交逻辑
     */
    private void handleForceSubmit() {
        Logger.logInfo("当前强制提交状态是：" + forceSubmitStatus.getTag());
        // Acts only in WAIT. With getIsDuringAndAllowRedoType 1 and getIsOverRedoTime 1, the
        // force-submit dialog opens. With redo type 1 and time not over, the redo dialog opens
        // unless that exam is recording; then the status stays WAIT and the next refresh tries
        // again. Any other redo type also opens force submit.
        if (forceSubmitStatus != ForceSubmitStatus.WAIT) {
            Logger.logWarning("forceSubmit 状态有误");
            return;
        }
        // 是允许重录的考试
        if (specialityExam.getIsDuringAndAllowRedoType() == 1) {
            // 重录时间已结束，强制提交
            if (specialityExam.getIsOverRedoTime() == 1) {
                showForceSubmitDialog();
            }
            // 重录时间未结束
            else {
                boolean isRecording = ExamUtil.isRecording(specialityExam.getExamId());
                if (!isRecording) {
                    // 正在录制中时不弹出
                    Logger.logInfo("-----重新录制提交弹窗");
                    showRedoTimeOverDialog();
                }
            }
        } else {
            showForceSubmitDialog();
        }

    }

    private void startExam(ExamRecord record) {
        // Returns before isStarting is set, so nothing needs to be reset.
        if (ExamUtil.isSdkUnavailable()) {
            return;
        }
        isStarting = true;
        prepareRecord(record);
    }

    /**
     * 强制提交重考本地清理影音数据
     */
    protected void showRedoTimeOverDialog() {
        // Built once with the exam's mock flag at that time; confirming deletes the exam's local
        // data and closes the screen.
        if (redoTimeOverDialog == null) {
            redoTimeOverDialog = new RedoTimeOverDialog(this, () -> {
                // 清理录制数据
                ExamUtil.cleanExamData(specialityExam.getExamId(), "录制时，重考倒计时结束（重考大区间没结束）");
                // 关闭科目列表页面
                finish();
            }, specialityExam.isMock());
        }
        redoTimeOverDialog.show();
        forceSubmitStatus = ForceSubmitStatus.SHOWN;
    }

    /**
     * 弹窗倒计时到0时，上传本地已完成考级数据
     */
    private void showForceSubmitDialog() {
        Logger.logInfo("-----开始组装强制提交的数据");

        // With nothing to submit, the status goes back to NONE and the reload runs normally,
        // because refreshSubjectList only skips loading in WAIT or SHOWN.
        if (CollectionUtils.isNullOrEmpty(ExamUtil.getSubmitCandidates(examId, false))) {
            Logger.logInfo("-----强制提交数据为空，无需强制提交");
            forceSubmitStatus = ForceSubmitStatus.NONE;
            refreshSubjectList();
            return;
        }

        if (forceSubmitDialog == null) {
            // Built once; its callback closes this screen.
            forceSubmitDialog = new ForceSubmitDialog(this, examId, isMock, () -> {
                finish();
            });
        }

        forceSubmitDialog.show();
        forceSubmitStatus = ForceSubmitStatus.SHOWN;
    }

    private void refreshSubjectList() {
        Logger.logInfo("当前强制提交状态是：" + forceSubmitStatus.getTag());
        // In WAIT, a refresh runs the force-submit check instead of loading; in SHOWN it does
        // nothing until an upload succeeds or the dialog leads away.
        if (forceSubmitStatus == ForceSubmitStatus.WAIT) {
            handleForceSubmit();
            return;
        }
        if (forceSubmitStatus == ForceSubmitStatus.SHOWN) {
            return;
        }

        // 之前已经显示了数据，刷新时先隐藏列表
        if (adapter != null && adapter.getItemCount() > 0) {
            rv.setVisibility(View.GONE);
        }

        // freshData is 0 only for a launch that passed 0, until the first successful result.
        viewModel.loadExam(examId, freshData);
    }

    private void startRecord() {
        // The record is saved and given its record info before the subject type check, so an
        // unsupported type is still stored; only types 1 and 2 open the record page.
        final ExamRecord record = examRecord;
        DbManager.getInstance().saveExamRecord(record);
        Logger.logInfo(StringUtil.format2("即将开始的%s考级科目名=%s, examId=%s, examRecordId=%d",
                ExamType.isFormal(record.getExamType()) ? "正式" : "模拟", record.getSubjectName(), record.getExamId(), record.getId()), false);
        ExamRecordHelper.applyRecordInfo(record, ExamUtil.buildRecordInfo(record));

        if (record.getSubjectType() != 1 && record.getSubjectType() != 2) {
            showLongToast("不支持的考试类型，请升级APP");
            isStarting = false;
            return;
        }
        // 进入录制界面
        RecordActivity.start(activity, record);
    }

    private void prepareRecord(ExamRecord record) {
        // Another record page is already open, so this start is dropped.
        if (App.recordPageOpen) {
            isStarting = false;
            return;
        }
        examRecord = record;

        checkUsagePermission();

    }

    private void showPermissionDialog() {
        String msg = StringUtil.format2("\"%s\"需要访问您的麦克风，相机及通话状态权限，以便于您完成视频录制功能（录制过程中手机来电可能会导致录制的视频声音异常，应用需要获取通话状态给用户提示）", getString(R.string.app_name));
        GeneralDialog2.Builder builder = new GeneralDialog2.Builder(this);
        builder.setMessage(msg);
        builder.setConfirmText("同意");
        builder.setCancelText("拒绝");
        builder.setCallback(new GeneralDialog2.Callback() {

            @Override
            public void onCancel() {
                // Refusing the explanation ends the attempt; agreeing goes on to the system
                // permission request.
                isStarting = false;
            }

            @Override
            public void onConfirm() {
                requestRecordPermissions();
            }
        });
        builder.build().show();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown, animations and the three receivers, and dismisses a redo dialog
        // that is still showing.
        super.onDestroy();
        cancelCountdown();

        AnimationUtil.cancelAnimation();
        unregisterReceiver(screenStateReceiver);
        // 移除录制状态监听
        unregisterReceiver(recordMonitor);
        unregisterReceiver(phoneReceiver);

        if (redoTimeOverDialog != null && redoTimeOverDialog.isShowing()) {
            redoTimeOverDialog.dismiss();
        }
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // Back always goes through confirmExit.
        confirmExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void confirmExit() {
        String msg = "";
        boolean needConfirm = false;
        // A confirmation is needed only for a loaded exam with no finish time whose status is
        // neither 3 nor 4 or 5. For example, status 2 with no finish time asks first, while status
        // 3 or a null exam closes at once. The message depends on getIsAllowExit.
        if (specialityExam != null) {
            needConfirm = TextUtils.isEmpty(specialityExam.getFinishTime())
                    && specialityExam.getExamStatus() != 3
                    && !ExamUtil.isStatusFourOrFive(specialityExam.getExamStatus());
            if (specialityExam.getIsAllowExit()) {
                msg = "您还没有完成录制，是否确定退出";
            } else {
                msg = "退出后将清除所有视频数据，是否确定退出";
            }
        }
        if (needConfirm) {
            // Created once; later calls pass the current message to show.
            if (exitDialog == null) {
                exitDialog = new ConfirmCancelDialog(activity, new ConfirmCancelDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
            }
            exitDialog.show(msg);
        } else {
            finish();
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadSuccessFailEvent(UploadSuccessFailEvent event) {
        // Events are ignored unless they carry a record for this exam and the current examinee.
        ExamRecord examRecord = event.record;
        if (examRecord == null) {
            return;
        }
        // 不同的考试
        if (!examId.equals(examRecord.getExamId())) {
            return;
        }
        // 不同的用户
        if (!UserInfoSession.getExamineeId().equals(event.record.getExamineeId())) {
            return;
        }
        // 上传成功时关闭强制提交弹窗
        if (event.success) {
            if (forceSubmitDialog != null && forceSubmitDialog.isShowing()) {
                forceSubmitDialog.dismiss();
            }
            forceSubmitStatus = ForceSubmitStatus.DONE;
        }
        Logger.logInfo(StringUtil.format2("%s onUploadSuccessFailEvent: record=%s",
                logTag, ExamUtil.describeRecord(examRecord)), false);
        // 前台刷新界面
        if (isForeground) {
            refreshSubjectList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadStartEvent(UploadStartEvent event) {
        // Same exam and examinee filter as the upload result, then a reload in the foreground
        // only.
        if (event.getRecord() == null) {
            return;
        }

        // 不同的考试
        if (!examId.equals(event.getRecord().getExamId())) {
            return;
        }
        // 不同的用户
        if (!UserInfoSession.getExamineeId().equals(event.getRecord().getExamineeId())) {
            return;
        }
        // 前台刷新界面
        if (isForeground) {
            refreshSubjectList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceCompareFinalFailEvent(FaceCompareFinalFailEvent event) {
        // 退出科目列表
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordPageStartedEvent(RecordPageStartedEvent event) {
        isRecording = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordPageEndEvent(RecordPageEndEvent event) {
        isRecording = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceConnectedEvent(DeviceConnectedEvent event) {
        // 允许使用耳机的考试不处理外部设备接入
        boolean isInEarMode = isEarphoneEnable();
        if (isInEarMode) {
            return;
        }
        if (!isRecording) {
            return;
        }

        if (deviceConnectPending) {
            return;
        }
        // 录制中有外部设备接入，结束录制
        Logger.logWarning("检测到有外部设备连接，录制失败");
        deviceConnectPending = true;
        EventBus.getDefault().post(new EndRecordEvent());

    }

    public static void startSubjectsDefault(Context context, String examId, boolean isMock) {
        // Launches with freshData 0.
        startSubjects(context, examId, 0, isMock);
    }

    public static void startSubjects(Context context, String examId, @BooleanStatus int freshData, boolean isMock) {
        // A launch within the fast-click window is dropped.
        if (FastClickFilter.isFastClick()) {
            return;
        }

        Intent intent = new Intent(context, SubjectsActivity.class);
        // These extra keys must match the ones read in onCreate.
        intent.putExtra("examId", examId);
        intent.putExtra("freshData", freshData);
        intent.putExtra("isMock", isMock);

        context.startActivity(intent);

    }

}
