/*
 * Shows one locally recorded exam video and lets the user submit it, or mock-upload it. initData
 * loads the record by id, and a delayed prepareVideo sizes the VideoView to the container and
 * points PlayerCenter at the file. The operation button runs checkAndSubmit, which passes validity
 * checks and up to two confirm dialogs before submitRecord updates the database, submits the
 * record and closes. Full screen is delegated to FullScreenPlayActivity on EnterFullScreenEvent,
 * and PostExitFullScreenEvent returns the player to this view.
 */
package com.obrozo.gradetest.module.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.base.BaseActivity;
import com.obrozo.gradetest.callback.HomeWatcherReceiver;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.ExamType;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.event.CloseUploadSelectPageEvent;
import com.obrozo.gradetest.event.EnterFullScreenEvent;
import com.obrozo.gradetest.event.PostExitFullScreenEvent;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.widget.dialog.GeneralDialog;
import com.obrozo.gradetest.zego.videoplay.PlayerCenter;
import com.obrozo.gradetest.zego.videoplay.VideoView;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.SystemBarUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单独视频播放
 *
 */
public class SingleVideoPlayActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.tv_operation)
    protected TextView mOperationTv;
    @BindView(R.id.video_view)
    protected VideoView mVideoView;
    @BindView(R.id.content_view)
    protected View contentView;

    /**
     * Set in onDestroy, so a prepareVideo still pending from postDelayed does nothing after
     * destroy.
     */
    private boolean finished;
    private boolean singleSubject;
    /**
     * Defaults to true when the extra is missing, and then controls both the title text and, in
     * single-subject mode, the operation button.
     */
    private boolean allowExit;
    private boolean isMock;
    private ExamRecord examRecord;

    private void showSubmitConfirmDialog() {
        new GeneralDialog(activity,
                isMock ? "提交的视频为模拟视频，不作为正式考试依据（不影响最终成绩）"
                        : "提交后不可更换视频，是否确定提交该视频？",
                new GeneralDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        SingleVideoPlayActivity.this.submitRecord();
                    }
                })
                .show();
    }

    /**
     * Reads contentView's width and height, which are 0 before layout, so it is run through the
     * delayed post in initData and not directly.
     */
    private void prepareVideo() {
        if (finished) return;

        if (!isFileValid(examRecord)) {
            showLongToast("文件已损坏");
            return;
        }
        PlayerCenter.prepare();
        mVideoView.setEnabled(true);
        mVideoView.setVisibility(View.VISIBLE);
        if (singleSubject) {
            // Outside single-subject mode the button's visibility is left as the layout sets it.
            mOperationTv.setVisibility(allowExit ? View.VISIBLE : View.GONE);
        }
        // 调整视频窗口比例
        int width = contentView.getWidth();
        int height = contentView.getHeight();
        Logger.logInfo(StringUtil.format2("width = %d, height = %d", width, height), false);
        int w = ExamUtil.safeVideoWidth(examRecord);
        int h = ExamUtil.safeVideoHeight(examRecord);
        Logger.logInfo(StringUtil.format2("w = %d, h = %d", w, h), false);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        // Sizes below 10 are treated as unknown, and the view then fills the container.
        if (w < 10 || h < 10) {
            lp.width = width;
            lp.height = height;
        } else {
            // 按宽比例放大
            lp.width = width;
            // Fits the width and scales the height by the video's aspect ratio. For a 1080-wide
            // container and a 720x1280 video, this gives 1080*1280/720 = 1920.
            lp.height = width * h / w;
            // 竖版视频不超过容器高度
            if (!examRecord.getIsLandscape()) {
                // Only non-landscape videos are clamped to the container height. In a 1080x1600
                // container the 1080x1920 result becomes 1080*1600/1920 = 900 by 1600, keeping the
                // ratio.
                if (lp.height > height) {
                    lp.width = lp.width * height / lp.height;
                    lp.height = height;
                }
            }
        }
        Logger.logInfo(StringUtil.format2("lp.width = %d, lp.height = %d", lp.width, lp.height), false);
        mVideoView.setLayoutParams(lp);

        long duration = ExamUtil.safeVideoDuration(examRecord);
        // The view must be bound before the source is set, and both calls receive the same
        // duration.
        PlayerCenter.setVideoView(mVideoView, duration);
        PlayerCenter.setVideoSource(examRecord.getFileLocalPath(), duration);
    }

    /**
     * FastClickFilter drops a repeated confirm. The other completed records of the same exam and
     * subject are loaded so they can be reset before this one is submitted.
     */
    private void submitRecord() {
        if (FastClickFilter.isFastClick()) return;
        // 提交前，将该科目下的所有记录的 uploadStatus 置为0
        List<ExamRecord> recordList = DbManager.getInstance().getCompletedRecordsBySubject(
                examRecord.getExamId(), examRecord.getExamSubjectId(), true);
        for (ExamRecord record : recordList) {
            record.setUploadStatus(0);
        }
        // The current record is marked 1 in memory and handed to ExamUtil.submitRecord. Only the
        // loaded list is written by updateExamRecords.
        examRecord.setUploadStatus(1);
        DbManager.getInstance().updateExamRecords(recordList);

        ExamUtil.submitRecord(examRecord, false);
        // Tells the upload selection page to close, then tears down the player and this activity.
        EventBus.getDefault().post(new CloseUploadSelectPageEvent());
        closePage();
    }

    @Override
    protected HomeWatcherReceiver createHomeWatcher() {
        // KeyReceiver pauses playback on home, recents or screen-off, and onRestart resumes it.
        return new KeyReceiver();
    }

    /**
     * Both failed checks show the same toast and stop. With no abnormal-video warning the confirm
     * dialog opens directly; otherwise the warning dialog must be confirmed first and then opens
     * it.
     */
    protected void checkAndSubmit() {
        if (!ExamUtil.isSubmittable(examRecord)) {
            showLongToast("当前视频已损坏，请选择其它视频选择");
            return;
        }
        if (ExamUtil.isVideoDamaged(examRecord)) {
            showLongToast("当前视频已损坏，请选择其它视频选择");
            return;
        }
        String warning = ExamUtil.getAbnormalVideoWarning(examRecord);
        if (TextUtils.isEmpty(warning)) {
            showSubmitConfirmDialog();
        } else {
            new GeneralDialog(activity, warning, new GeneralDialog.Callback() {
                @Override
                public void onConfirm() {
                    SingleVideoPlayActivity.this.showSubmitConfirmDialog();
                }
            }).show();
        }
    }

    protected void closePage() {
        // PlayerCenter is shared, so it is destroyed here before finishing, not left to onDestroy.
        // The return button, the back key and a missing record all come through here.
        PlayerCenter.destroy();
        finish();
    }

    @OnClick({R.id.iv_return, R.id.tv_operation})
    public void click(View view) {
        if (view.getId() == R.id.iv_return) {
            closePage();
        } else if (view.getId() == R.id.tv_operation) {
            checkAndSubmit();
        }
    }

    @Override
    protected void onDestroy() {
        finished = true;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterFullScreenEvent(EnterFullScreenEvent event) {
        // examRecord's path and landscape flag become the "path" and "land" extras of the
        // full-screen page.
        FullScreenPlayActivity.start(this, examRecord.getFileLocalPath(), examRecord.getIsLandscape());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            // Consuming the back key keeps the default back handling from finishing without
            // closePage.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostExitFullScreenEvent(PostExitFullScreenEvent event) {
        // The view field may not be bound yet, so the rebind is skipped then.
        if (mVideoView == null) return;
        PlayerCenter.resetVideoView(mVideoView, event.isFullScreen(), false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlayerCenter.onRestart();
    }

    public static void start(Context context, long recordId, boolean single, boolean allow) {
        // Nothing is started when ExamUtil reports the SDK unavailable.
        if (ExamUtil.isSdkUnavailable()) return;
        Intent intent = new Intent(context, SingleVideoPlayActivity.class);
        intent.putExtra("recordId", recordId);
        intent.putExtra("singleSubject", single);
        intent.putExtra("allowExit", allow);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        allowExit = getIntent().getBooleanExtra("allowExit", true);
        singleSubject = getIntent().getBooleanExtra("singleSubject", false);
        // A missing id defaults to 0. If no record is found, closePage runs and the rest of setup
        // is skipped.
        long recordId = getIntent().getLongExtra("recordId", 0);
        examRecord = DbManager.getInstance().getExamRecordById(recordId);
        if (examRecord == null) {
            closePage();
            return;
        }
        isMock = ExamType.isMock(examRecord.getExamType());
        String title = ExamUtil.buildRecordTitle(examRecord);
        // Without exit permission the title becomes a fixed view-only label instead of the record
        // title.
        mTitleTv.setText(allowExit ? title : "查看录制视频");
        mOperationTv.setText(isMock ? R.string.simulate_upload : R.string.submit_text);
        // The view stays disabled until prepareVideo, which runs 500 ms later, enables it.
        mVideoView.setEnabled(false);
        mVideoView.postDelayed(this::prepareVideo, 500);
    }

    /**
     * 检测本地视频文件是否存在
     */
    protected boolean isFileValid(ExamRecord record) {
        // Only checks that the file exists, not that it is playable; ExamUtil's checks cover that
        // at submit time.
        String filePath = record.getFileLocalPath();
        File file = new File(filePath);
        return file.exists();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected boolean useHomeWatcher() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_single_video_play;
    }
}
