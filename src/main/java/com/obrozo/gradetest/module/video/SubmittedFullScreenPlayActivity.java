/*
 * Full-screen player for an already submitted exam record that arrives as a Serializable intent
 * extra. loadVideo plays at once if the local file is ready and its VideoInfo is stored. A missing
 * file or a pending download shows a loading overlay and starts DownloadService, and a matching
 * VideoDownloadCompleteEvent then starts playback or exits. A stored file without VideoInfo is
 * handed to VideoInfoSaveUtil, and no playback starts here. The return button, the back key, the
 * loading back button and ExitFullScreenEvent all leave through exitPlayer.
 */
package com.obrozo.gradetest.module.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.callback.HomeWatcherReceiver;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.VideoInfo;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.event.ExitFullScreenEvent;
import com.obrozo.gradetest.event.VideoDownloadCompleteEvent;
import com.obrozo.gradetest.service.DownloadService;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.util.VideoInfoSaveUtil;
import com.obrozo.gradetest.zego.videoplay.PlayerCenter;
import com.obrozo.gradetest.zego.videoplay.VideoView;
import com.obrozo.lib.util.SystemBarUtils;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已提交视频全屏播放
 *
 */
public class SubmittedFullScreenPlayActivity extends Hilt_SubmittedFullScreenPlayActivity {

    private ExamRecord record;
    private VideoView videoView;

    /**
     * Looks up the current layout's VideoView, so it must follow any setContentView. It binds the
     * view before setting the source, and both calls get the same duration.
     */
    private void startPlayback() {
        videoView = findViewById(R.id.video_view);
        videoView.onEnterFullScreen(true);
        videoView.setLand(record.getLandscape());
        videoView.setReturnIvClickListener(v -> exitPlayer());
        PlayerCenter.prepare(true);
        long duration = ExamUtil.safeVideoDuration(record);
        PlayerCenter.setVideoView(videoView, duration);
        PlayerCenter.setVideoSource(record.getFileLocalPath(), duration);
    }

    /**
     * Has a side effect: a missing file sets the download status to 1 and saves the record. An
     * existing file needs downloading only while its status is still 1.
     */
    private boolean needsDownload() {
        String filePath = record.getFileLocalPath();
        File file = new File(filePath);
        if (file.exists()) {
            return record.getDownloadStatus() == 1;
        } else {
            record.setDownloadStatus(1);
            DbManager.getInstance().updateExamRecord(record);
            return true;
        }
    }

    private void loadVideo() {
        // Needing a download shows the overlay and starts the service, and playback then waits for
        // onVideoDownloadCompleteEvent.
        if (needsDownload()) {
            showLoading();
            DownloadService.startDownload(record, null);
        } else {
            VideoInfo info = DbManager.getInstance().getVideoInfoByRecord(record);
            // The looked-up info, even null, replaces the record's VideoInfo.
            record.setVideoInfo(info);
            if (info == null) {
                new VideoInfoSaveUtil().loadRecord(record);
            } else {
                startPlayback();
            }
        }
    }

    /**
     * Finishes the activity and then destroys the shared PlayerCenter.
     */
    private void exitPlayer() {
        finish();
        PlayerCenter.destroy();
    }

    public static void start(Context context, ExamRecord record) {
        if (FastClickFilter.isFastClick()) return;
        // Both guards return silently with no activity started.
        if (ExamUtil.isSdkUnavailable()) return;

        Intent intent = new Intent(context, SubmittedFullScreenPlayActivity.class);
        intent.putExtra("record", record);
        context.startActivity(intent);
    }

    @Override
    protected HomeWatcherReceiver createHomeWatcher() {
        return new KeyReceiver();
    }

    public void hideLoading() {
        findViewById(R.id.rl_loading_parent).setVisibility(View.GONE);
    }

    public void showLoading() {
        findViewById(R.id.rl_loading_parent).setVisibility(View.VISIBLE);
        // Each call rebinds the back button and reloads the loading animation with Glide.
        findViewById(R.id.iv_loading_back).setOnClickListener(v -> exitPlayer());
        ImageView ivGif = findViewById(R.id.iv_loading_gif);
        Glide.with(this).load(R.mipmap.loading_logo).into(ivGif);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflation drops the overlay and the old VideoView, so the whole load decision runs
        // again.
        setContentView(getLayoutId());
        loadVideo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The "record" extra must be present; it is dereferenced right away (initData runs in super.onCreate).
        record = (ExamRecord) getIntent().getSerializableExtra("record");
        super.onCreate(savedInstanceState);
        SystemBarUtils.setStatusBarLightMode(this, true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The orientation is requested after super.onCreate, so loadVideo in initData has already
        // run once.
        if(record.getIsLandscape()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitFullScreenEvent(ExitFullScreenEvent event) {
        exitPlayer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPlayer();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlayerCenter.onRestart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoDownloadCompleteEvent(VideoDownloadCompleteEvent event) {
        if (event.getRecord() == null) return;
        // Records are compared by id, so completion events for other records are ignored.
        if (event.getRecord().getId().longValue() != record.getId().longValue()) return;
        hideLoading();
        record = event.getRecord();
        // The event's record replaces the field, and needsDownload is checked again. A
        // still-missing file or missing VideoInfo counts as a failure and exits.
        boolean booDown = needsDownload();
        if (record.getVideoInfo() == null || booDown) {
            showShortToast("文件下载失败，请退出重试");
            exitPlayer();
        } else {
            // startPlayback runs only here, after the download, and the overlay was already hidden
            // above.
            startPlayback();
            videoView.changeTouchTime();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Started once at creation, and again on each configuration change.
        loadVideo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_submitted_full_screen_play;
    }

    @Override
    protected boolean useHomeWatcher() {
        return true;
    }
}
