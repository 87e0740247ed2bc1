package com.obrozo.gradetest.module.record;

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
import com.obrozo.gradetest.event.CallIncomingEvent;
import com.obrozo.gradetest.util.ExamRecordHelper;
import com.obrozo.gradetest.util.RecorderEndTimer;
import com.obrozo.gradetest.util.SdkRestarter;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.util.VideoInfoSaveUtil4RecordPage;
import com.obrozo.gradetest.zego.MediaRecordCallback;
import com.obrozo.gradetest.zego.RecordGeneralImpl2;
import com.obrozo.gradetest.zego.voiceplay.VoicePlayerItf;
import com.obrozo.lib.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the grade recording page. It runs queued Process2 steps one at a time, brings every
 * recorder callback back onto the UI thread and ends the recorder once; exitRecord is the single
 * exit of a subclass.
 */
public abstract class AbstractRecordActivity extends BaseActivity {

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
    protected RecordGeneralImpl2 recorder;
    /**
     * Set on the first endRecorder call, so later end or restart callbacks do nothing.
     */
    protected boolean recorderEnded;

    protected ExamRecord examRecord;

    /**
     * 预览视图的父布局
     */
    protected View anchorView;

    /**
     * True once the page has the requested orientation and the recorder was set up.
     */
    protected boolean recordingStarted;
    protected boolean recording;

    /**
     * Set by exitRecord; every later exit path returns at once.
     */
    protected boolean onDestroyDeploy;

    protected boolean faceCompareSuccess;

    /**
     * Start of the usage window reported when the page is left: the time of the last onResume,
     * in epoch milliseconds.
     */
    protected long pauseTime;

    protected VoicePlayerItf voicePlayer;

    protected List<FaceCompareResult> faceCompareResults = new ArrayList<>();

    protected AudioManager audioManager;

    protected AudioManager.AudioRecordingCallback audioRecordingCallback;

    protected abstract void exitRecord(boolean exception, boolean forceFinish);

    protected abstract void setupSystemBar();

    protected void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void showDataSavingView() {
        Logger.logInfo(logTag + " showDataSaving", false);
        ViewGroup parentView = (ViewGroup) anchorView.getParent();
        ViewGroup saveView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_save_data, parentView, true);
        ImageView saveDataView = saveView.findViewById(R.id.tv_save_data_view);
        saveDataView.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.mipmap.saving_data).into(saveDataView);
    }

    private void saveVideoInfo() {
        Logger.logInfo(logTag + " startSaveVideoInfo", false);
        new VideoInfoSaveUtil4RecordPage().save(examRecord, recordCallback);
    }

    /**
     * The restart path only closes the page; the normal path finalizes the recorder and saves
     * the video info, which reports back through onVideoInfoSaveEnd.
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

    /**
     * Returns true once 3 or more face results are low-score.
     */
    protected boolean registerHomeWatcher() {
        int lowScoreCount = 0;
        for (FaceCompareResult result : faceCompareResults) {
            if (result.isLowScore()) {
                lowScoreCount++;
            }
        }
        return lowScoreCount >= 3;
    }

    protected boolean hasLowScore() {
        for (FaceCompareResult result : faceCompareResults) {
            if (result.isLowScore()) {
                return true;
            }
        }
        return false;
    }

    protected boolean hasEnoughFaceResults() {
        return faceCompareResults.size() >= 4;
    }

    /**
     * Starts the first queued step. Does nothing once the page has ended or the queue is empty.
     */
    protected void nextProcess() {
        if (onDestroyDeploy || processQueue.isEmpty()) {
            return;
        }
        if (currentProcess != null) {
            Logger.logInfo("current process:" + currentProcess.getDescription(), false);
        }
        currentProcess = processQueue.remove(0);
        Logger.logInfo("next process:" + currentProcess.getDescription(), false);
        currentProcess.start();
    }

    /**
     * With a full disk the recorder ends at once and the SDK restarts for the file; otherwise the
     * recorder is asked to end and a timer waits for it. Both finish through recordCallback.
     */
    protected void startEndRecorder() {
        boolean noSpace = ExamRecordHelper.isNoSpace(examRecord);
        Logger.logInfo(logTag + " startEndRecorder:noSpaceOccurred=" + noSpace, false);
        showDataSavingView();
        if (noSpace) {
            recorder.end();
            SdkRestarter.restartSdk(examRecord.getFileLocalPath(), recordCallback);
        } else {
            recorder.tryEnd();
            new RecorderEndTimer().startEndTimer(examRecord.getFileLocalPath(), recordCallback);
        }
    }

    protected MediaRecordCallback recordCallback = new MediaRecordCallback() {

        @Override
        public void onRecordAsyncComplete(long processID, boolean success) {
            runOnUiThread(() -> {
                // A result for another step than the current one is dropped.
                if (currentProcess == null || processID != currentProcess.getProcessId()) {
                    return;
                }
                currentProcess.notifyComplete(success);
            });
        }

        @Override
        public void onMediaRecordStatusChanged(int what, String path, String errorMsg) {
            runOnUiThread(() -> {
                // 7: 磁盘空间不足
                if (what == 7 && !TextUtils.isEmpty(path) && path.equals(examRecord.getFileLocalPath())) {
                    Logger.logError(logTag + ": 磁盘空间不足");
                    ExamRecordHelper.setNoSpace(examRecord, true);
                }
            });
        }

        @Override
        public void onDeviceError(String module) {
            runOnUiThread(() -> {
                Logger.logInfo(StringUtil.format2("%s onDeviceErrorEvent:%s", logTag, module), false);
                if (examRecord.isSigned()) {
                    ExamRecordHelper.setDeviceError(examRecord, module);
                } else {
                    exitRecord(false, false);
                }
            });
        }

        @Override
        public void onSdkRestart(String path) {
            runOnUiThread(() -> {
                if (!TextUtils.isEmpty(path) && path.equals(examRecord.getFileLocalPath())) {
                    endRecorder(true);
                }
            });
        }

        @Override
        public void onRecordEnd(String path) {
            runOnUiThread(() -> {
                if (!TextUtils.isEmpty(path) && path.equals(examRecord.getFileLocalPath())) {
                    endRecorder(false);
                }
            });
        }

        @Override
        public void onVideoInfoSaveEnd(ExamRecord record) {
            runOnUiThread(() -> {
                if (record != null && TextUtils.equals(record.getFileLocalPath(), examRecord.getFileLocalPath())) {
                    setupSystemBar();
                }
            });
        }

        @Override
        public void onRecordResetPath(String path, boolean success) {
            runOnUiThread(() -> {
                if (examRecord.getFileLocalPath().equals(path) && currentProcess != null) {
                    currentProcess.notifyComplete(success);
                }
            });
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallIncomingEvent(CallIncomingEvent event) {
        if (examRecord == null) {
            return;
        }
        Logger.logInfo(logTag + " 来电:" + (recording && !onDestroyDeploy ? "录制中" : "不在录制中"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        pauseTime = System.currentTimeMillis();
    }
}
