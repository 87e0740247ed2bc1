/*
 * Runs an exam recording screen as a chain of processes: each ProcessCallback method here performs
 * one step (a dialog, a voice prompt, starting the recorder, a face comparison) and ends it by
 * calling currentProcess.notifyComplete or nextProcess. Face-compare failures push extra steps
 * onto the front of processQueue. initData loads the ExamRecord, fixes the screen orientation,
 * builds the recorder and downloads the music resources before onResourcesReady hands control to
 * the subclass. A one-second Rx timer counts recorded seconds, remaining exam time and the
 * preparation countdown. Every end path goes through exitRecord, which tears down only once and
 * then saves a signed record or finishes.
 */
package com.obrozo.gradetest.module.record;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.RecordPage;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.ExamType;
import com.obrozo.gradetest.data.FaceCompareResult;
import com.obrozo.gradetest.data.Tune;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.event.EndRecordEvent;
import com.obrozo.gradetest.event.FaceCompareFinalFailEvent;
import com.obrozo.gradetest.event.RecordPageEndEvent;
import com.obrozo.gradetest.event.RecordPageStartedEvent;
import com.obrozo.gradetest.event.SubjectCountOverEvent;
import com.obrozo.gradetest.module.record.callback.ProcessCallback;
import com.obrozo.gradetest.module.record.callback.ProcessCallbackKt;
import com.obrozo.gradetest.module.record.callback.RecordCallbackKt;
import com.obrozo.gradetest.module.record.process.facecompare.FaceCompareProcess;
import com.obrozo.gradetest.module.record.process.facecompare.ShowFailDialogProcess;
import com.obrozo.gradetest.module.record.process.facecompare.ShowRetryDialogProcess;
import com.obrozo.gradetest.module.record.process.voice.VoiceProcess;
import com.obrozo.gradetest.module.record.process.wait.WaitProcess;
import com.obrozo.gradetest.module.recordcomplete.ActivityRecordComplete;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.ExamRecordHelper;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.FaceCompareUtilNew2;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.util.GlobalParamUtil;
import com.obrozo.gradetest.util.RecordCleaner;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.util.TimeUtil;
import com.obrozo.gradetest.viewmodel.RecordViewModel;
import com.obrozo.gradetest.widget.dialog.AdjustInstrumentDialog;
import com.obrozo.gradetest.widget.dialog.EndDialog;
import com.obrozo.gradetest.widget.dialog.FaceCompareFinalFailDialogNew;
import com.obrozo.gradetest.widget.dialog.FaceCompareRetryDialogNew;
import com.obrozo.gradetest.widget.dialog.GeneralDialog;
import com.obrozo.gradetest.widget.dialog.RedoTimeOverDialog;
import com.obrozo.gradetest.widget.dialog.ShowOrientationDialog;
import com.obrozo.gradetest.zego.RecordGeneralImpl2;
import com.obrozo.gradetest.zego.voiceplay.SimpleVoicePlayer;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.AudioUtil;
import com.obrozo.lib.util.UsageStatsUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply onResourcesReady; the process steps, click handling and teardown shared by
 * recording screens live here.
 */
public abstract class BaseRecordActivity extends AbstractRecordActivity
        implements RecordPage, ProcessCallback, View.OnClickListener {

    private TextView prepareEndText;//准备时长结束
    private View prepareContainer;
    private TextView switchToTuneView;//切换到曲目录制
    private TextView endView;//结束
    private TextView correctIndexText;
    private TextView correctCountText;
    private TextView correctText;
    private LinearLayout correctLayout;//切换曲目布局
    private View correctLine;
    private View nextLine;
    private TextView nextText;
    private LinearLayout nextLayout;
    private TextView countText;
    private TextView countText2;
    private LinearLayout countLayout2;
    private LinearLayout startLayout;
    private TextView stopView;
    private TextView nextVideoView;
    private ImageView faceImageView;
    private TextView faceTipView;
    private ImageView displayImageView;

    // 考试时长
    private int timeLength;
    // 剩余时长
    private int remaining;
    /**
     * Running subscriptions by name; countLaunch stores the one-second timer under "Record", and
     * exitRecord disposes every entry.
     */
    private Map<String, Disposable> disposables = new HashMap<>();
    /**
     * Dialogs by name ("End", "Retry", "Fail", "orientation", "adjust", "redoTimeOver"); the end,
     * orientation and adjust dialogs reuse a stored instance, and dismissDialog or exitRecord
     * removes entries.
     */
    private Map<String, Dialog> dialogs = new HashMap<>();
    private RecordViewModel recordViewModel;
    /**
     * Runs the delayed waits of timed steps; setTimedResult recreates it if it is null.
     */
    private AsyncUtil asyncUtil = new AsyncUtil();
    /**
     * Zero-based position in the tune list of the tune being recorded; only the switch-tune dialog
     * increases it.
     */
    private int testedSongIndex = 0;
    /**
     * Created lazily by setFaceCompareTimeout and released once a result is set or on exit, so a
     * later comparison builds a new instance.
     */
    private FaceCompareUtilNew2 faceCompareUtil;
    ApiRepository apiRepository;
    /**
     * Seconds counted by the timer while recording is true; updateTuneUi stores it as a tune's
     * skip time.
     */
    private int videoDuration;
    /**
     * Seconds recorded until lockExamFront sets lockExamOne; after that the count stops growing.
     */
    private int examFrontDuration;
    private boolean lockExamOne;
    protected int prepareDuration;
    /**
     * Preparation countdown shown in countText; starts at prepareDuration and is clamped at zero.
     */
    private int prepareTime4Count;
    /**
     * The timer only counts the preparation down after prepareNeedCount is set and before
     * prepareCountEnd is set, both by setDelayedResult.
     */
    private boolean prepareNeedCount;
    private boolean prepareCountEnd;
    /**
     * Set when the exam-wide countdown ends; onPause then skips its own exit and setupSystemBar
     * may show the redo-time dialog.
     */
    private boolean forceEnd;
    /**
     * Toggled by the adjust dialog to mirror the display image horizontally.
     */
    private boolean mirrorDisplay;

    /**
     * Nulling the field makes the next setFaceCompareTimeout build a new comparer.
     */
    private void releaseFaceCompare() {
        if (faceCompareUtil != null) {
            faceCompareUtil.release();
            faceCompareUtil = null;
        }
    }

    /**
     * Starts downloading the exam's music resources; the view model reports the outcome through
     * getMusicDownloadDone, which reaches onResourceDownloaded.
     */
    private void notifyRecordChanged() {
        recordViewModel.downloadMusicRes(examRecord);
    }

    /**
     * Counts tunes after the current one: with 3 tunes and testedSongIndex 0 it returns 2, at
     * index 2 or beyond it returns 0. A missing record or empty tune list also gives 0.
     */
    private int getRemainingTuneCount() {
        if (examRecord == null || CollectionUtils.isNullOrEmpty(examRecord.getTuneList())) {
            return 0;
        }
        int totalTuneCount = examRecord.getTuneList().size();
        if (testedSongIndex + 1 >= totalTuneCount) {
            return 0;
        } else {
            return totalTuneCount - testedSongIndex - 1;
        }
    }

    /**
     * Reads the intent extra only when examRecord is still null, so a record already present is
     * kept.
     */
    private void loadExamRecordFromIntent() {
        if (examRecord == null) {
            examRecord = (ExamRecord) getIntent().getSerializableExtra("examRecord");
        }
    }

    /**
     * Resets counters for a new recording, then either requests the orientation the exam wants
     * (screen direction 2 landscape, 1 portrait) and lets onConfigurationChanged finish the setup,
     * or, when the screen already matches, marks the orientation as settled and builds the
     * recorder at once.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void initRecordSetup() {

        GlobalParamUtil.refreshCameraSizes();

        // 初始化音频播放器
        this.voicePlayer = new SimpleVoicePlayer(0);
        // 考试总时长
        this.timeLength = examRecord.getRecordDuration();
        // 初始剩余时长设置为24h
        this.remaining = 60 * 60 * 24;
        // 视频时长初始化
        videoDuration = 0;
        examFrontDuration = 0;
        // 初始化考前预览时长
        prepareTime4Count = prepareDuration = examRecord.getPrepareDuration();

        if (examRecord.getScreenDirection() == 2 &&
                getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (examRecord.getScreenDirection() == 1 &&
                getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // Here recordingStarted marks the orientation as settled; onConfigurationChanged
            // returns early while it is true.
            recordingStarted = true;
            // 方向已正确，直接初始化录制
            setupRecorder();
        }
    }

    /**
     * Binds the views, then builds the recorder on the first call or moves the existing one to the
     * new orientation; any failure ends the recording through the unsigned path, and only success
     * starts the resource download.
     */
    private void setupRecorder() {
        saveVideoInfo();
        anchorView = findViewById(R.id.anchorView);
        // 获取人脸相关控件
        faceImageView = findViewById(R.id.ivFace);
        faceTipView = findViewById(R.id.tvFaceTip);
        if (recorder == null) {
            boolean operationReport = ExamUtil.isVideoRetained(examRecord);
            recorder = new RecordGeneralImpl2(examRecord.getIsLandscape(), anchorView,
                    operationReport, true, recordCallback);
            boolean init = recorder.init();
            if (!init) {
                Logger.logInfo("预览失败，退出录制", false);
                exitRecord(false, false);
                return;
            } else {
                Logger.logInfo(logTag + " recorder.init() success" + examRecord.getIsLandscape(), false);
            }
        } else {
            // An existing recorder is kept and re-attached to the new anchor view instead of being
            // rebuilt.
            boolean switchScreenResult =
                    recorder.changeOrientation(examRecord.getLandscape(), anchorView);
            if (!switchScreenResult) {
                Logger.logInfo("切换屏幕方向失败，退出录制", false);
                exitRecord(false, false);
                return;
            } else {
                Logger.logInfo(logTag + " recorder.changeOrientation() success" + examRecord.getIsLandscape(), false);
            }
        }
        notifyRecordChanged();
    }

    /**
     * Subclass hook called only after the music resources download succeeds.
     */
    protected abstract void onResourcesReady();

    /**
     * Decides where to go after the recording ends: if the exam countdown forced the end, the exam
     * allows redoing during its window and the redo time is not over, it shows the redo-time-over
     * dialog instead of finishing; otherwise a signed, uninterrupted record opens the completion
     * page and the activity finishes.
     */
    @Override
    protected void setupSystemBar() {
        Logger.logInfo(logTag + " endSaveVideoInfo", false);
        boolean isDuringAndAllowRedoType = examRecord.getIsDuringAndAllowRedoType() == 1;
        boolean isOverRedoTime = examRecord.getIsOverRedoTime() == 1;
        if (forceEnd &&
                isDuringAndAllowRedoType &&
                !isOverRedoTime) {
            showRedoTimeOverDialog();
        } else {
            if (examRecord.isSigned() && !examRecord.getInterrupted()) {
                ActivityRecordComplete.start(this, examRecord);
            }
            finish();
        }
    }

    /**
     * Destroys and drops the voice player; playVoice and stopVoicePlayer then do nothing.
     */
    protected void showDataSavingView() {
        if (this.voicePlayer == null) {
            return;
        }
        voicePlayer.destroy();
        voicePlayer = null;
    }

    /**
     * Binds the control views and makes this activity their click listener; it runs from
     * setupRecorder, so after setContentView on a rotation the fields point at the new layout.
     */
    protected void saveVideoInfo() {
        prepareContainer = findViewById(R.id.pre_view_ll);
        prepareEndText = findViewById(R.id.pre_view_finish);
        prepareEndText.setOnClickListener(this);
        switchToTuneView = findViewById(R.id.qiege_finish);
        switchToTuneView.setOnClickListener(this);
        endView = findViewById(R.id.finish);
        endView.setOnClickListener(this);
        startLayout = findViewById(R.id.start_ll);
        correctText = findViewById(R.id.correct_text);
        nextText = findViewById(R.id.next_text);
        nextLayout = findViewById(R.id.next_view_ll);
        countText = findViewById(R.id.tvCountDownTime);
        displayImageView = findViewById(R.id.rlCorrect);
        countLayout2 = findViewById(R.id.rlt_time_remain);
        countText2 = findViewById(R.id.tv_time_remain);
        correctLayout = findViewById(R.id.correct_finish);
        correctIndexText = findViewById(R.id.correctNumber);
        correctCountText = findViewById(R.id.correctDivider);
        correctLine = findViewById(R.id.vLine);
        nextLine = findViewById(R.id.vLine_next);
        stopView = findViewById(R.id.stop);
        stopView.setOnClickListener(this);
        nextVideoView = findViewById(R.id.next_video);
        nextVideoView.setOnClickListener(this);
    }

    /**
     * Created once and cached; confirming ends the recording with exitRecord(true, true), which
     * leaves the record marked as not interrupted.
     */
    protected void showEndDialog() {
        Dialog endDialog = dialogs.get("End");
        if (endDialog == null) {
            endDialog = new EndDialog(activity, new EndDialog.Callback() {
                @Override
                public void onConfirm() {
                    Logger.logInfo("stop confirm click");
                    exitRecord(true, true);
                }
            });
            dialogs.put("End", endDialog);
        }
        endDialog.show();
    }

    @Override
    public void next() {
        nextProcess();
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeated taps on any control.
        if (FastClickFilter.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // Switching to tune recording hides the start controls and shows the finish button;
            // the finish button restores them.
            case R.id.qiege_finish: {
                //切换曲目
                setButtonsVisible(false);
                break;
            }
            case R.id.finish: {
                setButtonsVisible(true);
                break;
            }
            case R.id.next_video: {
                showSwitchTuneDialog();
                break;
            }
            // Ends the preparation step early by completing the current process.
            case R.id.pre_view_finish: {
                Logger.logInfo("prepareEndTv click");
                currentProcess.notifyComplete(true);
                break;
            }
            // With tunes still unrecorded the user is warned first; cancelling that warning leads
            // to the same end dialog.
            case R.id.stop: {
                int remainingTuneCount = getRemainingTuneCount();
                if (remainingTuneCount > 0) {
                    showUnrecordedTuneDialog(remainingTuneCount);
                } else {
                    showEndDialog();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only the cancel callback is supplied, and it opens the end confirmation; no confirm callback
     * is passed here.
     */
    private void showUnrecordedTuneDialog(int remainingTuneCount) {
        String content = StringUtil.format2("您还有【%d】个曲目没有录制，是否继续录制？", remainingTuneCount);
        String cancelText = getString(R.string.cancel);
        String confirm = getString(R.string.to_continue);
        new GeneralDialog(this, content, cancelText, confirm,
                true, new GeneralDialog.Callback() {
            @Override
            public void onCancel() {
                showEndDialog();
            }
        }).show();
    }

    /**
     * Handles the orientation change requested by initRecordSetup. After exitRecord has run, or
     * once the orientation is settled, further changes are ignored. The first change marks it
     * settled and, if recording has not begun, stores the applied orientation, re-inflates the
     * layout and builds the recorder for it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.logInfo(StringUtil.format2("%s onConfigurationChanged:%s", logTag, newConfig.toString()), false);
        if (onDestroyDeploy) {
            Logger.logInfo(logTag + " onConfigurationChanged:endExecuted");
            return;
        }
        if (recordingStarted) {
            // 是调整TaskActivity方向产生的通知
            Logger.logInfo(logTag + " onConfigurationChanged:fixOrientation");
            return;
        }
        recordingStarted = true;
        if (recording) {
            Logger.logError(logTag + " onConfigurationChanged:recordStarted", false);
        } else {
            // Uses the configuration actually applied rather than the requested screen direction.
            examRecord.setLandscape(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            Logger.logInfo(logTag + " onConfigurationChanged isLand=" + examRecord.getIsLandscape(), false);
            setContentView(getLayoutId());
            setupRecorder();
        }
    }

    /**
     * The audio callback is always unregistered; the recording is ended here only if a record
     * exists and exitRecord has not already run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterAudioCallback();

        if (examRecord == null) {
            return;
        }
        if (onDestroyDeploy) {
            Logger.logWarning(logTag + " onDestroy:endExecuted", false);
            return;
        }
        Logger.logInfo(logTag + " onDestroy:go end", false);
        exitRecord(examRecord.isSigned(), false);
    }

    /**
     * Ends the recording when an EndRecordEvent arrives; a signed record takes the save path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEndRecordEvent(EndRecordEvent e) {
        if (examRecord == null) {
            return;
        }
        Logger.logInfo("EndRecordEvent 驱动录制结束");
        exitRecord(examRecord.isSigned(), false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so it cannot close the recording screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 过滤返回按键
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Leaving the screen ends the recording. The exit is skipped when the exam countdown already
     * forced it or exitRecord already ran; otherwise usage since pauseTime is reported first.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (examRecord == null) {
            return;
        }
        if (forceEnd) {
            return;
        }
        if (onDestroyDeploy) {
            Logger.logInfo(logTag + " onPause:endExecuted", false);
            return;
        }
        Logger.logWarning(logTag + " onPause:非正常退出录制", false);
        UsageStatsUtil.reportUsageSince(pauseTime);
        exitRecord(examRecord.isSigned(), false);

    }

    /**
     * Reacts only when the event message equals this record's exam id; forceEnd is set before
     * exitRecord so later checks in onPause and setupSystemBar see it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubjectCountOverEvent(SubjectCountOverEvent e) {
        if (examRecord == null) {
            return;
        }
        if (examRecord.getExamId().equals(e.message)) {
            Logger.logInfo("倒计时结束，强制结束录制");
            forceEnd = true;
            exitRecord(examRecord.isSigned(), false);
        }
    }

    /**
     * true shows the start controls and hides the finish button; false does the reverse.
     */
    private void setButtonsVisible(boolean videoStage) {
        if (videoStage) {
            setViewVisibility(startLayout, View.VISIBLE);
            setViewVisibility(endView, View.GONE);
        } else {
            setViewVisibility(startLayout, View.GONE);
            setViewVisibility(endView, View.VISIBLE);
        }
    }

    /**
     * In landscape the face outline loses its top margin and uses the horizontal drawable; the
     * cast requires the image to sit in a FrameLayout.
     */
    @Override
    public void setFaceUiVisible(boolean visible) {
        if (visible) {
            Logger.logInfo(logTag + " ShowFaceUi", false);
            faceImageView.setVisibility(View.VISIBLE);
            faceTipView.setVisibility(View.VISIBLE);
            if (examRecord.getIsLandscape()) {
                FrameLayout.LayoutParams bParam =
                        (FrameLayout.LayoutParams) faceImageView.getLayoutParams();
                bParam.topMargin = 0;
                faceImageView.setLayoutParams(bParam);
                faceImageView.setImageResource(R.drawable.record_face_h);
            }
        } else {
            Logger.logInfo(logTag + " HideFaceUi", false);
            faceImageView.setVisibility(View.GONE);
            faceTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses and forgets a dialog by key; an unknown key is ignored.
     */
    protected void dismissDialog(String key) {
        Dialog dialog = dialogs.get(key);
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
        dialogs.remove(key);
    }

    /**
     * Disposes and removes a subscription by key; an unknown key is ignored.
     */
    protected void disposeTimer(String key) {
        Disposable disposable = disposables.get(key);
        if (disposable == null) {
            return;
        }
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
        disposables.remove(key);
    }

    /**
     * Starts writing to the record's local file; failure ends through the unsigned path, success
     * sets recording so the timer starts counting, then completes the step.
     */
    @Override
    public void launchRecord() {
        Logger.logInfo(logTag + " StartRecord", false);
        boolean startResult = recorder.start(examRecord.getFileLocalPath());
        if (!startResult) {
            Logger.logInfo("启动录制失败，退出录制", false);
            exitRecord(false, false);
            return;
        } else {
            Logger.logInfo(logTag + "启动录制成功", false);
        }
        recording = true;
        currentProcess.notifyComplete(true);
    }

    /**
     * Switches the countdown from the 24-hour placeholder to the exam duration; from here the
     * timer subtracts one per recorded second.
     */
    @Override
    public void lockRemainingTime() {
        Logger.logInfo(logTag + " lockRemainingTime", false);
        remaining = timeLength;
    }

    /**
     * Builds a new dialog each time; retry completes the step with true, timeout and cancel with
     * false, and each path first removes the dialog from the map.
     */
    @Override
    public void showRetryDialog() {
        Logger.logInfo(logTag + " ShowRetryDialogStart", false);
        Dialog dialog = new FaceCompareRetryDialogNew(this, new FaceCompareRetryDialogNew.Callback() {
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
        dialogs.put("Retry", dialog);
        dialog.show();
    }

    /**
     * Shows the remaining-time bar and tune panel; updateCountdownText writes only while that bar
     * is visible.
     */
    @Override
    public void showExamContent() {
        Logger.logInfo(logTag + " ShowEndBtnAndPb", false);
        setViewVisibility(countLayout2, View.VISIBLE);
        setViewVisibility(correctLayout, View.VISIBLE);
        setViewVisibility(correctLine, View.VISIBLE);
        setViewVisibility(nextLine, View.VISIBLE);
        updateTuneUi();
    }

    /**
     * The preparation panel and early-finish button appear only when the prepare duration is above
     * zero; the tune texts and display image are shown either way.
     */
    @Override
    public void showPrepareContentUi() {
        Logger.logInfo(logTag + " ShowPrepareUi4Type6", false);
        boolean isClip = examRecord.getPrepareDuration() > 0;
        if (isClip) {
            prepareContainer.setVisibility(View.VISIBLE);
            endView.setVisibility(View.GONE);
            prepareEndText.setVisibility(View.VISIBLE);
        } else {
            prepareContainer.setVisibility(View.GONE);
            endView.setVisibility(View.GONE);
            prepareEndText.setVisibility(View.GONE);
        }
        setViewVisibility(startLayout, View.VISIBLE);
        updateTuneUi();
        setViewVisibility(displayImageView, View.VISIBLE);
        Glide.with(this).load(examRecord.getDisplayImageUrl()).into(displayImageView);
    }

    /**
     * When hasLowScore is true a failed face certification is saved before the dialog; the
     * dialog's single callback completes the step with true.
     */
    @Override
    public void showFailDialog() {
        Logger.logInfo(logTag + " ShowFailDialogStart", false);
        if (hasLowScore()) {
            recordViewModel.saveFaceCertify(examRecord, false);
        }
        Dialog dialog = new FaceCompareFinalFailDialogNew(BaseRecordActivity.this, () -> {
            dismissDialog("Fail");
            Logger.logInfo("FaceCompare FinalFail", false);
            currentProcess.notifyComplete(true);
        });
        dialogs.put("Fail", dialog);
        dialog.show();
    }

    @Override
    public void hidePrepareContentUi() {
        Logger.logInfo(logTag + " hidePrepareContentUi", false);
        prepareContainer.setVisibility(View.GONE);
        prepareEndText.setVisibility(View.GONE);
    }

    /**
     * Submits the record through the view model and also stores it in the local database.
     */
    @Override
    public void signRecord() {
        Logger.logInfo("SignRecord", false);
        recordViewModel.submitExamRecord(examRecord);
        DbManager.getInstance().updateExamRecord(examRecord);
    }

    /**
     * Cached under "orientation"; confirming stops any prompt still playing before completing the
     * step.
     */
    @Override
    public void showOrientationDialog() {
        Logger.logInfo(logTag + " ShowOrientationDialog", false);
        Dialog dialog = dialogs.get("orientation");
        if (dialog == null) {
            dialog = new ShowOrientationDialog(this, examRecord.getScreenDirection(), new ShowOrientationDialog.Callback() {
                @Override
                public void onConfirm() {
                    stopVoicePlayer();
                    currentProcess.notifyComplete(true);
                }
            });
            dialogs.put("orientation", dialog);
        }
        dialog.show();
    }

    /**
     * State 2 shows a progress indicator; any other state hides it.
     */
    private void onFaceStatusChanged(Integer i) {
        if (i == 2) {
            showProgress(false);
        } else {
            dismissProgress();
        }
    }

    /**
     * Starts a one-second timer observed on the main thread and completes the step as soon as it
     * subscribes, so the chain continues while it ticks.
     */
    @Override
    public void countLaunch() {
        Logger.logInfo(logTag + " StartCount", false);
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.put("Record", d);
                        currentProcess.notifyComplete(true);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Recording time advances only after launchRecord sets recording;
                        // examFrontDuration stops after lockExamFront.
                        if (recording) {
                            remaining--;
                            videoDuration++;
                            if (!lockExamOne) {
                                examFrontDuration++;
                            }
                        }
                        // With a 30-second preparation, the first tick inside the preparation
                        // window shows 29 seconds, and the value stays at zero once reached.
                        if (prepareNeedCount && !prepareCountEnd) {
                            if (countText != null) {
                                prepareTime4Count--;
                                if (prepareTime4Count < 0) {
                                    prepareTime4Count = 0;
                                }
                                countText.setText(TimeUtil.formatMinutesSeconds(prepareTime4Count));
                            }
                        }
                        Logger.printInfo(logTag, StringUtil.format2("examDuration=%d, remainingTime=%d, recordedTime=%d, startCount onNext aLong=%d",
                                timeLength, remaining, videoDuration, aLong));
                        // With timeLength 300 locked in, the 300th recorded tick brings remaining
                        // to 0, which disposes the timer and ends the recording as an
                        // uninterrupted finish.
                        if (recording) {
                            if (remaining <= 0) {
                                disposeTimer("Record");
                                exitRecord(true, true);
                            } else {
                                updateCountdownText();
                            }
                        }
                    }

                    // A timer error ends the recording, saving it only if the record is already
                    // signed.
                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e.getMessage(), false);
                        boolean isSigned = examRecord != null && examRecord.isSigned();
                        exitRecord(isSigned, false);
                    }

                    @Override
                    public void onComplete() {
                        Logger.printInfo(logTag, "startCount onComplete");
                    }
                });
    }

    /**
     * Ticks before showExamContent change nothing on screen because the bar is still hidden.
     */
    private void updateCountdownText() {
        if (countLayout2 == null ||
                countLayout2.getVisibility() != View.VISIBLE ||
                countText2 == null) {
            return;
        }
        countText2.setText(TimeUtil.formatHoursMinutesSeconds(remaining));
    }

    /**
     * Cached under "adjust"; its callbacks mirror the display image, switch camera, show a chosen
     * image, and on close hide the image, stop the prompt and complete the step.
     */
    @Override
    public void showAdjustDialog() {
        Logger.logInfo(logTag + " ShowAdjustDialog", false);
        Dialog dialog = dialogs.get("adjust");
        if (dialog == null) {
            dialog = new AdjustInstrumentDialog(this, examRecord, new AdjustInstrumentDialog.Callback() {

                // 仪器校准按钮
                @Override
                public void onAdjustDisplay() {
                    Logger.logInfo("changeInstrumentAngle", false);
                    // Each tap flips between mirrored (scaleX -1) and normal.
                    mirrorDisplay = !mirrorDisplay;
                    if (mirrorDisplay) {
                        displayImageView.setScaleX(-1f);
                        displayImageView.setScaleY(1f);
                    } else {
                        displayImageView.setScaleX(1f);
                        displayImageView.setScaleY(1f);
                    }
                }

                @Override
                public void changeCamera() {
                    Logger.logInfo("准备切换摄像头", false);
                    // A failed switch ends the recording; a successful one stores which camera is
                    // active in the record and the database.
                    boolean result = recorder.changeCamera();
                    if (!result) {
                        Logger.logInfo("切换摄像头失败，退出录制", false);
                        exitRecord(false, false);
                    } else {
                        Logger.logInfo("摄像头切换成功,当前摄像头是前置摄像头：" + recorder.isFrontCamera());
                        ExamRecordHelper.setFrontCamera(examRecord, recorder.isFrontCamera());
                        DbManager.getInstance().updateExamRecord(examRecord);
                    }
                }

                @Override
                public void loadDisplayImage(String path) {
                    displayImageView.setVisibility(View.VISIBLE);
                    Glide.with(BaseRecordActivity.this).load(path).into(displayImageView);
                }

                @Override
                public void onClose() {
                    displayImageView.setVisibility(View.GONE);
                    stopVoicePlayer();
                    currentProcess.notifyComplete(true);
                }
            });
            dialogs.put("adjust", dialog);
        }
        dialog.show();
    }

    /**
     * A failed download shows a toast and finishes, leaving onDestroy to end the recording;
     * success hands over to onResourcesReady.
     */
    private void onResourceDownloaded(Boolean aBoolean) {
        Logger.logInfo(logTag + " 考级资源下载成功：" + aBoolean, false);
        if (!aBoolean) {
            showShortToast("考级资源下载失败");
            finish();
        } else {
            onResourcesReady();
        }
    }

    /**
     * Freezes the front-part duration: the timer stops adding to examFrontDuration, and the value
     * reached is saved on the record.
     */
    @Override
    public void lockExamFront() {
        Logger.logInfo(logTag + " LockExamFront=" + examFrontDuration, false);
        lockExamOne = true;
        examRecord.setExamFrontDuration(examFrontDuration);
    }

    /**
     * 停止异步等待
     */
    private void cancelAsyncWait(long id) {
        // Mirrors setTimedResult, which treats asyncUtil as possibly null.
        if (asyncUtil != null) {
            asyncUtil.stopAction(id);
        }
    }

    /**
     * Confirming clears the exam's stored data and closes the screen; whether the exam is a mock
     * exam is passed to the dialog.
     */
    private void showRedoTimeOverDialog() {
        boolean type3 = ExamType.isMock(examRecord.getExamType());
        Dialog dialog = new RedoTimeOverDialog(this, () -> {
            // 清理数据
            ExamUtil.cleanExamData(examRecord.getExamId(), "录制时，重考倒计时结束（重考大区间没结束）");
            finish();
        }, type3);
        dialogs.put("redoTimeOver", dialog);
        dialog.show();
    }

    /**
     * Order matters: the record must be loaded before its screen direction is read, and the view
     * model observers must exist before initRecordSetup, since setupRecorder starts the download
     * whose result they deliver.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // 防止熄屏 :FLAG_KEEP_SCREEN_ON
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        boolean flagSecure = GlobalParamUtil.isFlagSecure();
        if (flagSecure) {
            Logger.logInfo(logTag + " flagSecure", false);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        recordViewModel = new ViewModelProvider(this).get(RecordViewModel.class);
        recordViewModel.getState().observe(this, BaseRecordActivity.this::onFaceStatusChanged);
        recordViewModel.getMusicDownloadDone().observe(this, BaseRecordActivity.this::onResourceDownloaded);

        Logger.logInfo(logTag + " init", false);
        EventBus.getDefault().post(new RecordPageStartedEvent());

        loadExamRecordFromIntent();
        // Sets the landscape flag from the requested direction; onConfigurationChanged later
        // overwrites it with the applied orientation after a rotation.
        examRecord.setLandscape(examRecord.getScreenDirection() == 2);

        registerAudioCallback();

        initRecordSetup();
    }

    /**
     * Confirming moves to the next tune, refreshes its texts and brings back the start controls.
     */
    private void showSwitchTuneDialog() {
        new GeneralDialog(this, "确定切换至下一个曲目录制，结束当前曲目录制？",
                new GeneralDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        testedSongIndex++;
                        updateTuneUi();
                        setButtonsVisible(true);
                    }
                }).show();
    }

    /**
     * Refreshes the tune panel for testedSongIndex and stamps that tune's skip time with the
     * recorded seconds. With 3 tunes, index 1 shows "2/3", the current text and tune 3 as next;
     * index 2 shows the last-tune notice and hides the next button. A single tune hides the
     * counter and the next panel; an out-of-range index changes nothing.
     */
    private void updateTuneUi() {
        List<Tune> songList = examRecord.getTuneList();
        int size = songList.size();
        if (testedSongIndex >= size ||
                testedSongIndex < 0) {
            return;
        }

        boolean isMultiSong = size > 1;
        if (isMultiSong) {
            correctIndexText.setText(StringUtil.format2("%d/%d",
                    testedSongIndex + 1, size));
            setViewVisibility(correctIndexText, View.VISIBLE);
            setViewVisibility(correctCountText, View.VISIBLE);
        } else {
            setViewVisibility(correctIndexText, View.GONE);
            setViewVisibility(correctCountText, View.GONE);
        }
        Tune tune = songList.get(testedSongIndex);
        correctText.setText(tune.getQuestionContent());
        if (testedSongIndex + 1 == size) {
            if (isMultiSong) {
                nextText.setText("当前已是最后曲目，录制完毕请点击完成录制按钮");
                nextText.setTextColor(getColor(R.color.high_score_color));
            } else {
                setViewVisibility(nextLayout, View.GONE);
            }
            setViewVisibility(nextVideoView, View.GONE);
        } else {
            Tune nextTune = songList.get(testedSongIndex + 1);
            nextText.setText(nextTune.getQuestionContent());
        }
        // 记录切换到当前曲目时的已录制时长
        examRecord.getTuneList().get(testedSongIndex).setSkipTime(videoDuration);
    }

    /**
     * true runs the next process again; false ends the recording unsigned.
     */
    @Override
    public void setRetryDialogResult(boolean oeRetry) {
        Logger.logInfo(logTag + " ShowRetryDialogEnd " + oeRetry, false);
        if (oeRetry) {
            // 再次进行考核
            nextProcess();
        } else {
            exitRecord(false, false);
        }
    }

    /**
     * Errors are only logged; the step still completes with true so the chain does not stall.
     */
    @Override
    public void reportError(String message) {
        Logger.logError("process callback error:" + message, false);
        currentProcess.notifyComplete(true);
    }

    /**
     * Builds the comparer if needed, then starts a comparison on a frame captured from the
     * recorder when describe verification is enabled, or schedules a delayed callback through
     * asyncUtil otherwise.
     */
    @Override
    public void setFaceCompareTimeout(long waitNextMs) {
        if (faceCompareUtil == null) {
            faceCompareUtil = new FaceCompareUtilNew2(this,
                    apiRepository, new FaceCompareUtilNew2.CompareCallback() {
                @Override
                public void onResult(FaceCompareResult result) {
                    // A pass completes the step. A failure is recorded, extra steps go to the
                    // front of processQueue, and the step completes with false: the final-fail
                    // dialog once enough failures exist or registerHomeWatcher returns true;
                    // otherwise a no-face prompt, a 2-second wait and a new compare, or a fail
                    // prompt, the retry dialog, a cue prompt and a new compare.
                    if (result.isPass()) {
                        currentProcess.notifyComplete(true);
                    } else {
                        faceCompareResults.add(result);
                        boolean hasEnoughFaceResults = hasEnoughFaceResults();
                        // registerHomeWatcher is called on every failed result, before the branch
                        // is chosen.
                        boolean homeWatcherStarted = registerHomeWatcher();
                        if (hasEnoughFaceResults || homeWatcherStarted) {
                            processQueue.add(0, new ShowFailDialogProcess(BaseRecordActivity.this));
                        } else {
                            if (result.isNoFaceDetected()) {
                                String noFace = ExamUtil.getVoicePathByType(examRecord, 19);
                                processQueue.add(0, new VoiceProcess(BaseRecordActivity.this, noFace, true));
                                processQueue.add(1, new WaitProcess(BaseRecordActivity.this, 2L));
                                processQueue.add(2, new FaceCompareProcess(BaseRecordActivity.this));
                            } else {
                                String compareFail = ExamUtil.getVoicePathByType(examRecord, 18);
                                processQueue.add(0, new VoiceProcess(BaseRecordActivity.this, compareFail, true));
                                processQueue.add(1, new ShowRetryDialogProcess(BaseRecordActivity.this));
                                String cue = ExamUtil.getVoicePathByType(examRecord, 8);
                                processQueue.add(2, new VoiceProcess(BaseRecordActivity.this, cue, true));
                                processQueue.add(3, new FaceCompareProcess(BaseRecordActivity.this));
                            }
                        }
                        currentProcess.notifyComplete(false);
                    }
                }

                @Override
                public void onTimeout() {
                    exitRecord(false, false);
                }
            });
        }
        // Attempt number for the log: one more than the failures recorded, e.g. 3 after two
        // failures.
        int id = this.faceCompareResults.size() + 1;
        Logger.logInfo(logTag + " FaceCompare start" + " faceCompareTime = " + id, true);
        if (GlobalParamUtil.isDescribeVerifyEnabled()) {
            recorder.startSaveImage(bitmap -> {
                Logger.logInfo("FaceCompare receive bitmap", false);
                if (faceCompareUtil != null) {
                    faceCompareUtil.start(bitmap);
                }
            });
        } else {
            asyncUtil.startDelay(waitNextMs, 2L, recordCallback);
        }
    }

    /**
     * On a pass the face certification is saved when the newest photo differs from the newest
     * successful one, or when neither exists; && binds before ||, so no newest photo but an
     * existing success photo saves nothing. The comparer is released either way.
     */
    @Override
    public void setFaceCompareResult(boolean pass) {
        Logger.logInfo(logTag + " 人脸比对 success=" + pass, false);
        if (pass) {
            String latestPhoto = UserInfoSession.getNewestPhoto();
            String latestSuccessPhoto = UserInfoSession.getNewestSuccessPhoto();
            boolean hasPhoto = !TextUtils.isEmpty(latestPhoto);
            boolean hasSuccessPhoto = !TextUtils.isEmpty(latestSuccessPhoto);
            if (hasPhoto && !Objects.equals(latestPhoto, latestSuccessPhoto) ||
                    !hasPhoto && !hasSuccessPhoto) {
                recordViewModel.saveFaceCertify(examRecord, true);
            }
        }
        releaseFaceCompare();
        this.faceCompareSuccess = pass;
    }

    /**
     * Announces the final face failure for this exam and ends the recording unsigned.
     */
    @Override
    public void hideFailDialog() {
        Logger.logInfo(logTag + " ShowFailDialogEnd", false);
        EventBus.getDefault().post(new FaceCompareFinalFailEvent(examRecord.getExamId()));
        exitRecord(false, false);
    }

    /**
     * Does nothing once exitRecord has destroyed the player.
     */
    private void playVoice(String voice, VoicePlayer3.Callback callback) {
        if (this.voicePlayer == null) {
            Logger.logInfo(StringUtil.format2("%s startPlay:voicePlayer3 == null", logTag), false);
            return;
        }
        voicePlayer.startPlay(voice, callback);
    }

    private void stopVoicePlayer() {
        if (voicePlayer == null) {
            return;
        }
        voicePlayer.stopPlay();
    }

    /**
     * onDestroyDeploy makes this run once; later calls from pause, destroy, events or timers
     * return at once. The record counts as interrupted only when exception is true and forceFinish
     * false: exitRecord(true, true) from the stop dialog or timer is not interrupted,
     * exitRecord(true, false) from onPause is.
     */
    @Override
    protected void exitRecord(boolean exception, boolean forceFinish) {
        if (onDestroyDeploy) {
            Logger.logInfo(logTag + " exitRecord: endExecuted", false);
            return;
        }
        this.onDestroyDeploy = true;
        Logger.logInfo(StringUtil.format2("%s exitRecord:saveRecord=%b,normalRecord=%b,faceCompareSuccess=%b,forceComplete=%b",
                logTag, exception, forceFinish, faceCompareSuccess, forceEnd));
        this.examRecord.setInterrupted(exception && !forceFinish);
        EventBus.getDefault().post(new RecordPageEndEvent());
        // Releases waits, the comparer, the voice player, every timer and every dialog before the
        // record is saved or the screen closes.
        asyncUtil.disposeAll();
        releaseFaceCompare();
        showDataSavingView();
        for (String key : disposables.keySet()) {
            if (disposables.get(key) == null) {
                continue;
            }
            disposables.get(key).dispose();
        }
        disposables.clear();
        for (String key : dialogs.keySet()) {
            if (dialogs.get(key) == null) {
                continue;
            }
            dialogs.get(key).dismiss();
        }
        dialogs.clear();
        // A signed record gets its end time in epoch seconds and status 2 saved before
        // startEndRecorder; an unsigned one only stops the recorder and finishes, logging whether
        // the screen was off.
        if (examRecord.isSigned()) {
            this.examRecord.setRecordEndTime(System.currentTimeMillis() / 1000);
            this.examRecord.setRecordStatus(2);
            DbManager.getInstance().updateExamRecord(this.examRecord);
            startEndRecorder();
        } else {
            if (recorder != null) {
                recorder.end();
            }
            Logger.logInfo(StringUtil.format2("abnormal end when powerOff = %b",
                    !((PowerManager) getBaseContext().getSystemService(POWER_SERVICE))
                            .isInteractive()), false);
            finish();
        }
        examRecord.failLoadLargeImage = false;
        RecordCleaner.onRecordEnd(examRecord, examRecord.isSigned());
    }

    /**
     * Starting schedules a wait keyed by id; ending cancels that wait and advances the chain.
     */
    @Override
    public void setTimedResult(long id, long duration, boolean isStart) {
        if (isStart) {
            Logger.logInfo(logTag + " wait " + duration + " start", false);
            if (asyncUtil == null) {
                asyncUtil = new AsyncUtil();
            }
            asyncUtil.startDelay(id, duration, recordCallback);
        } else {
            Logger.logInfo(logTag + " wait " + duration + " end", false);
            cancelAsyncWait(id);
            nextProcess();
        }
    }

    /**
     * Recording callbacks exist only from API 24; without one registered there is nothing to
     * remove.
     */
    private void unregisterAudioCallback() {
        // 取消注册的录音回调
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N ||
                audioManager == null ||
                audioRecordingCallback == null) {
            return;
        }
        Logger.logInfo("unregister audio recording callback", false);
        audioManager.unregisterAudioRecordingCallback(audioRecordingCallback);
    }

    /**
     * From API 24, logs the source and device of each active recording whenever the system's
     * recording configuration changes.
     */
    private void registerAudioCallback() {
        // 注册录音回调
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        this.audioRecordingCallback = new AudioManager.AudioRecordingCallback() {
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
        // A null handler delivers the callbacks on the main thread.
        audioManager.registerAudioRecordingCallback(audioRecordingCallback, null);
    }

    /**
     * Plays the prompt; a synchronous step completes when playback ends, while an asynchronous one
     * is not completed here.
     */
    @Override
    public void setMessageResult(String voice, boolean synchronous) {
        Logger.logInfo(logTag + " voice process start", false);
        Logger.logInfo("system voice:" + AudioUtil.getCurrentMusicVolumePercent(), false);
        playVoice(voice, () -> {
            Logger.logInfo(logTag + " voice end", false);
            if (synchronous) {
                // 同步的情况下，播报完毕后进入下一步进程
                currentProcess.notifyComplete(true);
            }
        });
    }

    /**
     * true starts the on-screen preparation countdown in the timer; false stops it, cancels the
     * wait keyed by interval and stops any prompt.
     */
    @Override
    public void setDelayedResult(long interval, boolean i) {
        if (i) {
            prepareNeedCount = true;
            Logger.logInfo(logTag + "  PrepareWait start", false);
        } else {
            prepareCountEnd = true;
            cancelAsyncWait(interval);
            stopVoicePlayer();
            Logger.logInfo(logTag + "  PrepareWait end", false);
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera_surface_2;
    }

    @Override
    public void markFaceCompareFinish() {
        RecordCallbackKt.attachPrepareCallback(this);
    }

    @Override
    public void startMusicRecord() {
        RecordCallbackKt.attachResultCallback(this);
    }

    @Override
    public void handUp() {
        ProcessCallbackKt.bindProcessCallback(this);
    }
}
