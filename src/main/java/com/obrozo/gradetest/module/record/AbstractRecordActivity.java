package com.obrozo.gradetest.module.record;

import android.view.View;

import com.obrozo.gradetest.data.FaceCompareResult;
import com.obrozo.gradetest.event.CallIncomingEvent;
import com.obrozo.gradetest.module.musicbasic.AbsRecordActivity;
import com.obrozo.gradetest.zego.voiceplay.VoicePlayerItf;
import com.obrozo.lib.log.Logger;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the grade recording page: the recording base with the grade page's names for the
 * preview's parent, the face results and the exit, and a voice player of its own type. No step
 * starts once exitRecord, the single exit of a subclass, has run.
 */
public abstract class AbstractRecordActivity extends AbsRecordActivity {

    /**
     * 预览视图的父布局
     */
    protected View anchorView;

    /**
     * True once the page has the requested orientation and the recorder was set up.
     */
    protected boolean recordingStarted;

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

    protected List<FaceCompareResult> faceCompareResults = faceResults;

    protected abstract void exitRecord(boolean exception, boolean forceFinish);

    @Override
    protected void finishProcess(boolean checkHomeWatcher, boolean finishAll) {
        exitRecord(checkHomeWatcher, finishAll);
    }

    protected void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    protected void nextProcess() {
        if (!onDestroyDeploy) {
            super.nextProcess();
        }
    }

    /**
     * The data-saving view goes above the preview.
     */
    @Override
    protected void startEndRecorder() {
        contentView = anchorView;
        super.startEndRecorder();
    }

    @Override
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
