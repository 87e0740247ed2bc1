/*
 * Base for recording screens that run a queue of Process2 steps one at a time, then shut the
 * recorder down and save the video info. nextProcess moves the head of processQueue into
 * currentProcess and starts it. recordCallback receives recorder results on the UI thread and
 * passes a completion to currentProcess only when the process id or file path matches. Ending runs
 * startEndRecorder, then an SDK restart or an end timer, then a matching onSdkRestart or
 * onRecordEnd, then endRecorder. In endRecorder the recorderEnded flag makes repeat calls return
 * early. faceResults feeds the low-score checks, and subclasses supply finishProcess and
 * setupSystemBar.
 */
package com.obrozo.gradetest.module.musicbasic;

import android.media.AudioManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.base.BaseActivity;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.FaceCompareResult;
import com.obrozo.gradetest.event.BatterEvent;
import com.obrozo.gradetest.event.CallIncomingEvent;
import com.obrozo.gradetest.event.EndRecordEvent;
import com.obrozo.gradetest.module.record.Process2;
import com.obrozo.gradetest.module.record.voice.VoicePlayerWrapper;
import com.obrozo.gradetest.util.ExamRecordHelper;
import com.obrozo.gradetest.util.RecorderEndTimer;
import com.obrozo.gradetest.util.SdkRestarter;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.util.VideoInfoSaveUtil4RecordPage;
import com.obrozo.gradetest.zego.MediaRecordCallback;
import com.obrozo.gradetest.zego.RecordItf;
import com.obrozo.lib.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsRecordActivity extends BaseActivity {

    /**
     * 处理的流程列表
     */
    protected List<Process2> processQueue = new ArrayList<>();
    /**
     * 当前处理的流程
     */
    protected Process2 currentProcess;

    /**
     * 第三方录制SDK
     */
    protected RecordItf recorder;
    /**
     * Set by the first endRecorder call; later calls see it and return, so realEnd and the video
     * info save are not repeated.
     */
    protected boolean recorderEnded;

    /**
     * The record being made. Callbacks compare event paths with its getFileLocalPath to ignore
     * events for other files, and the event-bus handlers below return early while it is null.
     */
    protected ExamRecord examRecord;

    protected View contentView;

    protected boolean started;
    protected boolean recording;


    /**
     * While true, nextProcess returns without taking a step, so the queue keeps its next step for
     * later.
     */
    protected boolean paused;

    protected boolean stopped;

    protected VoicePlayerWrapper voicePlayer;


    /**
     * inflate with attachToRoot true adds the layout to the parent of contentView and returns that
     * parent, so findViewById searches the whole parent. contentView must already have a parent.
     */
    private void showDataSavingView() {
        Logger.logInfo(logTag + " showDataSaving", false);

        ViewGroup parentView = (ViewGroup) contentView.getParent();
        ViewGroup saveView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_save_data, parentView, true);
        ImageView saveDataView = saveView.findViewById(R.id.tv_save_data_view);
        saveDataView.setVisibility(View.VISIBLE);

        Glide.with(this).load(R.mipmap.saving_data).into(saveDataView);
    }

    /**
     * The result comes back through recordCallback.onVideoInfoSaveEnd, which calls setupSystemBar
     * when the saved record's path matches.
     */
    private void saveVideoInfo() {
        Logger.logInfo(logTag + " startSaveVideoInfo", false);
        VideoInfoSaveUtil4RecordPage videoInfoSaveUtil4RecordPage = new VideoInfoSaveUtil4RecordPage();
        videoInfoSaveUtil4RecordPage.save(examRecord, recordCallback);
    }


    /**
     * On the restart path only the system bar is set up. On the normal path realEnd is called and
     * the video info is saved, and setupSystemBar follows later from onVideoInfoSaveEnd.
     */
    protected void endRecorder(boolean isSdkRestart) {
        if (recorderEnded) {
            Logger.logInfo(logTag + " recorderEnded", false);
            return;
        }
        recorderEnded = true;
        Logger.logInfo(logTag + " endEndRecorder:fromSdkRestart=" + isSdkRestart, false);

        if (isSdkRestart) {
            setupSystemBar();
        } else {
            recorder.realEnd();
            saveVideoInfo();
        }
    }

    protected abstract void finishProcess(boolean checkHomeWatcher, boolean finishAll);

    /**
     * Counts the low-score results and returns true at three or more. For example, low flags on
     * results 0, 2 and 5 give a count of 3 and true, while two low results give false. It only
     * counts and registers nothing.
     */
    protected boolean registerHomeWatcher() {
        int lowScoreCount = 0;
        for (FaceCompareResult faceCompareResult : faceResults) {
            if (faceCompareResult.isLowScore()) {
                lowScoreCount++;
            }
        }
        return lowScoreCount >= 3;
    }

    /**
     * Returns true at the first low result; an empty list gives false.
     */
    protected boolean hasLowScore() {
        for (FaceCompareResult faceResult : faceResults) {
            if (faceResult.isLowScore()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs at least four results, whatever their scores; three gives false.
     */
    protected boolean hasEnoughFaceResults() {
        return faceResults.size() >= 4;
    }

    /**
     * Returns without change when paused or when the queue is empty, so currentProcess stays on
     * the last step. Otherwise the head is removed before start is called, so anything start
     * triggers already sees the following step at the queue head.
     */
    protected void nextProcess() {
        if (paused) {
            return;
        }

        if (processQueue.size() == 0) {
            return;
        }
        Logger.logInfo("------------------nextProcess start-------------------", false);

        logProcessSwitch(currentProcess, false);
        currentProcess = processQueue.remove(0);
        logProcessSwitch(currentProcess, true);

        Logger.logInfo("------------------nextProcess end-------------------", false);

        currentProcess.start();
    }

    private void logProcessSwitch(Process2 process, boolean isNext) {
        if (process != null) {
            Logger.logInfo((isNext ? "next" : "current") + " process:" + process.getDescription(), false);
        }
    }

    /**
     * Shows the saving view, then chooses the end path by the no-space flag that
     * onMediaRecordStatusChanged sets. With no space it calls end and restarts the SDK; otherwise
     * it calls tryEnd and starts an end timer. Both paths get recordCallback, and a matching
     * onSdkRestart or onRecordEnd then calls endRecorder with true or false.
     */
    protected void startEndRecorder() {
        boolean noSpaceOccurred = ExamRecordHelper.isNoSpace(examRecord);
        Logger.logInfo(logTag + " startEndRecorder:noSpaceOccurred=" + noSpaceOccurred, false);

        showDataSavingView();

        if (noSpaceOccurred) {
            recorder.end();
            SdkRestarter.restartSdk(examRecord.getFileLocalPath(), recordCallback);
        } else {
            recorder.tryEnd();
            RecorderEndTimer recorderEndTimer = new RecorderEndTimer();
            recorderEndTimer.startEndTimer(examRecord.getFileLocalPath(), recordCallback);
        }
    }


    protected abstract void setupSystemBar();

    /**
     * Face compare results for this session, read by registerHomeWatcher, hasLowScore and
     * hasEnoughFaceResults.
     */
    protected List<FaceCompareResult> faceResults = new ArrayList<>();

    protected AudioManager audioManager;

    protected AudioManager.AudioRecordingCallback audioRecordingCallback;


    /**
     * Every body is posted with runOnUiThread before it touches activity fields, so the callbacks
     * work no matter which thread calls them.
     */
    protected MediaRecordCallback recordCallback = new MediaRecordCallback() {

        @Override
        public void onRecordAsyncComplete(long processID, boolean success) {
            runOnUiThread(() -> {
                // A result whose process id differs from the running step's is stale and dropped,
                // for example pid 4 arriving while step 5 runs.
                if (currentProcess == null) {
                    return;
                }
                Logger.logInfo("onRecordAsyncCompleteEvent event pid = " + processID + ", current pid = " + currentProcess.getProcessId(), false);
                if (processID != currentProcess.getProcessId()) {
                    return;
                }
                currentProcess.notifyComplete(success);
            });
        }

        @Override
        public void onMediaRecordStatusChanged(int what, String path, String errorMsg) {
            runOnUiThread(() -> {
                // 7: 磁盘空间不足
                if (what == 7) {
                    Logger.logError(logTag + ": 磁盘空间不足");
                    // Marks no-space only for this record's own file; startEndRecorder later reads
                    // that flag to pick the restart path.
                    if (!TextUtils.isEmpty(path) && path.equals(examRecord.getFileLocalPath())) {
                        ExamRecordHelper.setNoSpace(examRecord, true);
                    }
                }
            });
        }

        @Override
        public void onDeviceError(String module) {
            runOnUiThread(() -> {
                Logger.logInfo(StringUtil.format2("%s onDeviceErrorEvent:%s", logTag, module), false);
                // Once the record is signed, the device error is stored on it and the session
                // continues. Before that, the process is finished with both flags false.
                if (examRecord.isSigned()) {
                    ExamRecordHelper.setDeviceError(examRecord, module);
                } else {
                    finishProcess(false, false);
                }
            });
        }

        @Override
        public void onSdkRestart(String path) {
            runOnUiThread(() -> {
                // An empty path, or a path for another file, is only logged.
                if (!TextUtils.isEmpty(path) && path.equals(examRecord.getFileLocalPath())) {
                    Logger.logDebug(AbsRecordActivity.this.logTag + " SdkRestartEvent matched", false);
                    endRecorder(true);
                } else {
                    Logger.logDebug(AbsRecordActivity.this.logTag + " SdkRestartEvent not match", false);
                }
            });
        }

        @Override
        public void onRecordEnd(String path) {
            runOnUiThread(() -> {
                if (TextUtils.isEmpty(path) || !path.equals(examRecord.getFileLocalPath())) {
                    return;
                }
                AbsRecordActivity.this.endRecorder(false);
            });
        }

        @Override
        public void onVideoInfoSaveEnd(ExamRecord examRecord) {
            runOnUiThread(() -> {
                // A null record or empty path counts as no match, as does any path other than this
                // record's.
                if (examRecord != null && !TextUtils.isEmpty(examRecord.getFileLocalPath())
                        && examRecord.getFileLocalPath().equals(AbsRecordActivity.this.examRecord.getFileLocalPath())) {
                    Logger.logWarning("VideoInfoSaveEndEvent matched");
                    setupSystemBar();
                } else {
                    Logger.logWarning("VideoInfoSaveEndEvent not match");
                }
            });
        }

        @Override
        public void onRecordResetPath(String path, boolean success) {
            runOnUiThread(() -> {
                String filePath = examRecord.getFileLocalPath();

                Logger.logInfo(StringUtil.format2("%s onRecorderResetPathEvent:curPath=%s,eventPath=%s", logTag, filePath, path), false);

                // A matching path hands success to the current step, as onRecordAsyncComplete does
                // by process id.
                if (examRecord.getFileLocalPath().equals(path)) {
                    Logger.logInfo(StringUtil.format2("%s RecorderResetPathEvent: matched and success=%b", logTag, success), false);
                    currentProcess.notifyComplete(success);
                } else {
                    Logger.logDebug(StringUtil.format2("%s RecorderResetPathEvent: not match", logTag), false);
                }
            });
        }
    };


    /**
     * Only logs the battery level and charging state, and does nothing until examRecord is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleBatteryEvent(BatterEvent event) {
        if (examRecord == null) {
            return;
        }
        Logger.logInfo(StringUtil.format2("capacity=%d,isCharge=%b", event.getLevel(), event.isCharging()), false);
    }


    /**
     * Finishes with checkHomeWatcher set to whether the record is signed, and finishAll false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEndRecordEvent(EndRecordEvent event) {
        if (examRecord == null) {
            return;
        }
        Logger.logWarning("EndRecordEvent 驱动录制结束");
        finishProcess(examRecord.isSigned(), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallIncomingEvent(CallIncomingEvent event) {
        if (examRecord == null) {
            return;
        }
        // Counts as recording only when recording is set and not paused; the result is only
        // logged.
        boolean isRecording = recording && !paused;
        Logger.logInfo(logTag + " 来电:" + (isRecording ? "录制中" : "不在录制中"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        long time = System.currentTimeMillis();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(flag);
    }
}
