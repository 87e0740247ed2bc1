/*
 * Plays a video full screen on the shared PlayerCenter, optionally locked to landscape, and closes
 * on its return button or on an ExitFullScreenEvent. onCreate reads the launch extras. Then
 * initData, or onConfigurationChanged after a rotation, binds the layout's VideoView to the
 * player. On destroy it posts whether playback is still running, so the opener can take the player
 * back.
 */
package com.obrozo.gradetest.module.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.event.ExitFullScreenEvent;
import com.obrozo.gradetest.event.PostExitFullScreenEvent;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.zego.videoplay.PlayerCenter;
import com.obrozo.gradetest.zego.videoplay.VideoView;
import com.obrozo.lib.util.SystemBarUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全屏播放
 *
 */
public class FullScreenPlayActivity extends Hilt_FullScreenPlayActivity {

    private VideoView videoView;
    private String filePath;
    private boolean landscape;

    private boolean hasLocalFile() {
        if (filePath == null) return false;
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Looks up the VideoView in the current layout and hands it to PlayerCenter, so it must run
     * again after every re-inflation. The picture surface is opaque only when the local file
     * exists and transparent otherwise.
     */
    private void initVideoView() {
        videoView = findViewById(R.id.video_view);
        videoView.onEnterFullScreen(true);
        videoView.setLand(landscape);
        videoView.setReturnIvClickListener(v -> finish());
        PlayerCenter.resetVideoView(videoView, false, true);

        if (hasLocalFile()) {
            videoView.getTextureView().setAlpha(1);
        } else {
            videoView.getTextureView().setAlpha(0);
        }
    }

    /**
     * The keys "path" and "land" must match what onCreate reads. A call too soon after the last
     * click is dropped.
     */
    public static void start(Context context, String filePath, boolean land) {
        if (FastClickFilter.isFastClick()) return;
        Intent intent = new Intent(context, FullScreenPlayActivity.class);
        intent.putExtra("path", filePath);
        intent.putExtra("land", land);
        context.startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflating replaces the view tree, so initVideoView must look up and rebind the new
        // VideoView.
        setContentView(getLayoutId());
        initVideoView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags and extras are set before super.onCreate, so they are in place when the
        // superclass creation runs.
        SystemBarUtils.setStatusBarLightMode(this, true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        filePath = getIntent().getStringExtra("path");
        landscape = getIntent().getBooleanExtra("land",false);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SingleVideoPlayActivity passes this playing state to resetVideoView when it rebinds its
        // own view.
        PostExitFullScreenEvent event = new PostExitFullScreenEvent(PlayerCenter.isPlaying());
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitFullScreenEvent(ExitFullScreenEvent event) {
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlayerCenter.onRestart();
    }

    @Override
    public boolean useEventBus() {
        // Opting into the base class's EventBus handling is what lets onExitFullScreenEvent
        // receive events.
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // In landscape the view is bound here only if the screen is already landscape; otherwise
        // it is bound in onConfigurationChanged once the orientation changes.
        if (landscape){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                initVideoView();
            }
        }else {
            initVideoView();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_full_screen_play;
    }
}
