/*
 * Shows the signed-in user's enrolled exams in a RecyclerView with an example video, or a sign-in
 * panel when logged out. loadExamHome asks ExamViewModel2 to load, and the result comes back
 * through LiveData to onExamHomeChanged, which fills the adapter, swaps the list and empty views
 * and sets up the video. Item buttons pass through the ExamAdapter.Callback gates and then a
 * confirm dialog or the redo check, which clean local data, submit or fetch through the view
 * model, or open SubjectsActivity. EventBus events and the visible flag, set by lazyLoad and
 * cleared by stopLoad, decide when the list is reloaded.
 */
package com.obrozo.gradetest.module.index.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.adapter.ExamAdapter;
import com.obrozo.gradetest.data.BooleanStatus;
import com.obrozo.gradetest.data.EnrolledSpecialty;
import com.obrozo.gradetest.data.ExamHome2;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.event.CleanDataEvent;
import com.obrozo.gradetest.event.EnrollFinishEvent;
import com.obrozo.gradetest.event.LogOutEvent;
import com.obrozo.gradetest.event.LoginEvent;
import com.obrozo.gradetest.event.RefreshTokenEvent;
import com.obrozo.gradetest.event.TokenInvalidateEvent;
import com.obrozo.gradetest.event.UploadSuccessFailEvent;
import com.obrozo.gradetest.module.auth.AuthByPersonActivity;
import com.obrozo.gradetest.module.enrolledsubject.SubjectsActivity;
import com.obrozo.gradetest.module.index.activity.IndexActivity;
import com.obrozo.gradetest.module.user.LoginActivity;
import com.obrozo.gradetest.util.AuthUtil;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.viewmodel.ExamViewModel2;
import com.obrozo.gradetest.widget.dialog.CommonDialog;
import com.obrozo.lib.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home tab listing the user's enrolled exams with an example video. viewModel is an
 * ExamViewModel2.
 */
public class ExamFragment2 extends Hilt_ExamFragment2<ExamViewModel2> {


    @BindView(R.id.container_layout)
    LinearLayout containerLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRv;
    @BindView(R.id.update_photo_tv)
    TextView updatePhotoTv;

    @BindView(R.id.empty_layout)
    View emptyView;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.content_layout)
    RelativeLayout contentLayout;
    @BindView(R.id.not_login_layout)
    LinearLayout notLoginLayout;

    @BindView(R.id.example_layout)
    RelativeLayout exampleVideoLayout;
    @BindView(R.id.video_player)
    JzvdStd mVideoPlayer;
    @BindView(R.id.click_to_play_layout)
    FrameLayout clickToPlayLayout;
    private ExamAdapter adapter;
    /**
     * Set true in lazyLoad and false in stopLoad; onStart reloads only while it is true, so a tab
     * that was never shown, or was left, waits for lazyLoad.
     */
    private boolean visible;

    // True when the example video layout is not yet a child of the given parent.
    private boolean isExampleVideoDetached(ViewGroup parent) {
        // A null parent counts as not detached, so the caller skips addView rather than adding to
        // nothing.
        if (parent == null) return false;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            if (parent.getChildAt(i) == exampleVideoLayout)
                return false;
        }
        return true;
    }

    // Moves the example video between the list container and the empty content area.
    private void toggleEmptyView(boolean show) {
        if (show) {
            setViewVisible(mRv, false);
            // A View can have only one parent, so it is taken out of the list container before
            // being added to contentLayout; adding it while still attached elsewhere would throw.
            containerLayout.removeView(exampleVideoLayout);
            // Insertion at child index 2 needs contentLayout to already hold at least two
            // children, otherwise addView throws.
            if (isExampleVideoDetached(contentLayout))
                contentLayout.addView(exampleVideoLayout, 2);
            setViewVisible(emptyView, true);
            return;
        }
        setViewVisible(mRv, true);
        // The reverse move: out of contentLayout, then in as the first child of containerLayout
        // when it is not already there.
        contentLayout.removeView(exampleVideoLayout);
        if (isExampleVideoDetached(containerLayout))
            containerLayout.addView(exampleVideoLayout, 0);
        setViewVisible(emptyView, false);
    }



    /**
     * Skips setUp and listener wiring when the comparison matches url. The null check on
     * jzDataSource makes
     * that side compare as an empty string.
     */
    private void playExampleVideo(String url) {
        // Repeated results with the same url, such as each reload from onStart, return here and
        // leave the player and its cover in their current state instead of resetting playback.
        if (TextUtils.equals(mVideoPlayer.jzDataSource == null ? "" : (String) mVideoPlayer.jzDataSource.getCurrentUrl(), url)) {
            return;
        }
        // setUp binds the new url with an empty title, 0 and the JZMediaSystem engine; nothing
        // plays until the cover is tapped.
        mVideoPlayer.setUp(url, "", 0, JZMediaSystem.class);
        // The cover hides itself on the first tap, before startVideo() is called on the player.
        clickToPlayLayout.setOnClickListener(v -> {
            clickToPlayLayout.setVisibility(View.GONE);
            mVideoPlayer.startVideo();
        });

    }

    /**
     * Passes a null error message, which showConfirmDialog forwards unchanged to submitExam.
     */
    private void startExamFlow(EnrolledSpecialty item) {
        showConfirmDialog(item, null);
    }

    /**
     * Four LiveData streams drive the page: the home result goes to onExamHomeChanged, a submitted
     * exam id to showMessage, a selected specialty to resetExamData and a start-record check to
     * onStartRecordResult.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        ((ExamViewModel2) viewModel).getExamHomeResult().observe(this, this::onExamHomeChanged);
        ((ExamViewModel2) viewModel).getSubmittedExamId().observe(this, this::showMessage);
        ((ExamViewModel2) viewModel).getSelectedSpecialty().observe(this, this::resetExamData);
        ((ExamViewModel2) viewModel).getSpecialtyCheckResult().observe(this, this::onStartRecordResult);

        setRetryListener(this::loadExamHome);

        adapter = new ExamAdapter(getContext(), new ExamAdapter.Callback() {
            @Override
            public void startExam(final EnrolledSpecialty item) {
                // The gates run in order: loading, the fast-click filter, official auth, the
                // pre-exam task and the record-certified flag; the first that fails shows a toast
                // and stops, and only when all pass is the confirm dialog shown.
                if (isLoading()) {
                    showShortToast("数据更新中，请稍候");
                } else if (!FastClickFilter.isFastClick(R.id.startRecordItemBtn)) {
                    if (!AuthUtil.isOfficialAuthSubmitted()) {
                        showLongToast("个人信息认证中，请稍后再试");
                        return;
                    }
                    if (!item.hasFinishTask()) {
                        showShortToast("开始录制前，请先完成考前任务");
                        return;
                    }

                    if (UserInfoSession.isRecordCertified()) {
                        showShortToast("需先完成人脸验证");
                        return;
                    }

                    startExamFlow(item);
                } else {
                    Logger.logInfo("ignore fast click startRecord");
                }
            }

            @Override
            public void endExam(EnrolledSpecialty item) {
                if (isLoading()) {
                    showShortToast("数据更新中，请稍候");
                } else if (item.getExamStatus() == 5) {
                    showShortToast("您已参加线下考试，无需线上录制视频");
                } else {
                    openSubjects(item.getExamId(), 0);
                }
            }

            @Override
            public void resetMock(EnrolledSpecialty item) {

            }

            // Same gates as startExam, minus the fast-click filter and the pre-exam task
            // check.
            @Override
            public void continueExam(EnrolledSpecialty item) {
                if (isLoading()) {
                    showShortToast("数据更新中，请稍候");
                } else if (!AuthUtil.isOfficialAuthSubmitted()) {
                    showLongToast("个人信息认证中，请稍后再试");
                } else if (UserInfoSession.isRecordCertified()) {
                    showShortToast("需先完成人脸验证");
                } else {
                    checkRedoAndStart(item);
                }
            }

            @Override
            public void refresh() {
                loadExamHome();
            }
        });
        mRv.setAdapter(adapter);
        int offset = getResources().getDimensionPixelOffset(R.dimen.dp10);
        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only the top offset is set, so every item, the first one included, gets that gap
                // above it and none below.
                outRect.top = offset;
            }
        });
        notLoginLayout.setOnClickListener(v -> {
            LoginActivity.start(getContext());
        });
        // Chooses between the sign-in panel and the content and, when logged in, starts the first
        // load.
        refreshLoginState();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exam_2;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginIn(LoginEvent event) {
        refreshLoginState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOut(LogOutEvent event) {
        // The list is emptied before the panel swap, so old exams are not shown if the user logs
        // in again before the next load returns.
        if (adapter != null) {
            adapter.setSpecialties(new ArrayList<>());
        }
        refreshLoginState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenInvalidateEvent(TokenInvalidateEvent event) {
        refreshLoginState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnrollFinishEvent(EnrollFinishEvent event) {
        loadExamHome();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePhotoEvent(RefreshTokenEvent event) {
        refreshUpdatePhoto();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Coming back to the foreground re-reads the photo flag and reloads, but only while the
        // tab is marked visible.
        if (visible) {
            refreshUpdatePhoto();
            loadExamHome();
        }
    }


    @Override
    protected void lazyLoad() {
        visible = true;
        loadExamHome();
        refreshUpdatePhoto();
    }

    @Override
    protected void stopLoad() {
        // Clears the view model's state and pauses whichever Jzvd player is playing when the tab
        // is left.
        visible = false;
        ((ExamViewModel2) viewModel).reset();
        Jzvd.goOnPlayOnPause();
    }

    public void onExamHomeChanged(Pair<Boolean, ExamHome2> pair) {
        // The page counts as having data when the flag is true or a payload is present; for
        // example pair (false, null) falls to the last branch and shows the empty view, while a
        // payload with an empty list shows the empty view but still sets up the video.
        boolean hasSpecialty = pair.first || pair.second != null;
        if (!CommonUtils.isLoggedIn()) {
            refreshLoginState();
        } else if (hasSpecialty) {
            showContent();
            List<EnrolledSpecialty> specialties = pair.second.getExamList();
            if (CollectionUtils.isNullOrEmpty(specialties)) {
                toggleEmptyView(true);
            } else {
                toggleEmptyView(false);
                adapter.setSpecialties(pair.second.getExamList());
            }
            // The video url is applied whether the list is empty or not, so the example video
            // plays in whichever position toggleEmptyView moved it to.
            playExampleVideo(pair.second.getExampleVideoUrl());
        } else {
            toggleEmptyView(true);
        }
    }

    private void loadExamHome() {
        // When logged out this defers to refreshLoginState, whose logged-out branch never calls
        // back here, so the two methods cannot loop.
        if (!CommonUtils.isLoggedIn()) {
            refreshLoginState();
        } else {
            ((ExamViewModel2) viewModel).loadExamHome(false);
        }
    }

    private void resetExamData(EnrolledSpecialty item) {
        // The same sequence as the confirm dialog: delete local exam data, post CleanDataEvent,
        // then submit with a null error message.
        ExamUtil.cleanExamData(item.getExamId(), "正式考级重新录制或不可退情况下删除本地数据");
        EventBus.getDefault().post(new CleanDataEvent());
        ((ExamViewModel2) viewModel).submitExam(item.getExamId(), null);
    }

    private void onStartRecordResult(Pair<EnrolledSpecialty, Boolean> pair) {
        // A true check fetches the specialty status through the view model; false opens
        // SubjectsActivity with fromStartRecord 1.
        if (pair.second) {
            ((ExamViewModel2) viewModel).fetchSpecialtyStatus(pair.first);
        } else {
            openSubjects(pair.first.getExamId(), 1);
        }
    }

    private void showMessage(String examId) {
        // A null or empty exam id is treated as a failed submission and only shows a toast; any
        // other id opens SubjectsActivity with fromStartRecord 0.
        if (TextUtils.isEmpty(examId)) {
            showShortToast("网络错误");
        } else {
            openSubjects(examId, 0);
        }
    }

    private void openSubjects(String examId, @BooleanStatus int fromStartRecord) {
        SubjectsActivity.startSubjects(getContext(), examId, fromStartRecord, false);
    }

    private void refreshLoginState() {
        // The content and sign-in panels are kept mutually exclusive; the logged-in branch also
        // refreshes the photo prompt and reloads.
        if (!CommonUtils.isLoggedIn()) {
            setViewVisible(contentLayout, false);
            setViewVisible(notLoginLayout, true);
        } else {
            setViewVisible(contentLayout, true);
            setViewVisible(notLoginLayout, false);
            refreshUpdatePhoto();
            loadExamHome();
        }
    }

    private void refreshUpdatePhoto() {
        // The prompt is shown when isRecordCertified returns true and hidden otherwise; the click
        // listener is set again on each call and opens AuthByPersonActivity.
        boolean disabled = UserInfoSession.isRecordCertified();
        updatePhotoTv.setVisibility(disabled ? View.VISIBLE : View.GONE);
        updatePhotoTv.setOnClickListener(v -> AuthByPersonActivity.start(getContext()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }

    private void checkRedoAndStart(EnrolledSpecialty item) {
        // The redo flag wins over the exit flag: redo shows a hint dialog and records only on
        // confirm, an allowed exit opens SubjectsActivity without recording, and otherwise
        // recording starts at once.
        boolean redo = item.getOpenRedoFlag() == 1;
        boolean exit = item.getIsAllowExit();
        if (redo) {
            String message = ExamUtil.buildRedoHint(item);
            CommonDialog dialog = new CommonDialog(
                    getContext(),
                    message,
                    (dialog1, isPositive) -> {
                        if (isPositive) {
                            Logger.logInfo("正式考级重新录制判断是否需要清理本地数据", false);
                            startRecording(item);
                        }
                    });
            dialog.setNegativeText("取消");
            dialog.setPositiveText("确定");
            dialog.show();
        } else if (exit) {
            openSubjects(item.getExamId(), 0);
        } else {
            Logger.logInfo("正式考级非重新录制不可退判断是否需要清理本地数据", false);
            startRecording(item);
        }
    }

    private void startRecording(EnrolledSpecialty item) {
        ((ExamViewModel2) viewModel).fetchExamInfo(item);
    }

    private void showConfirmDialog(final EnrolledSpecialty item, final String errorMessage) {
        String message = ExamUtil.buildStartExamHint(item);
        // On confirm, local exam data is deleted and CleanDataEvent posted before submitExam runs;
        // cancelling changes nothing.
        CommonDialog dialog = new CommonDialog(getContext(), message, (dialog1, isPositive) -> {
            if (isPositive) {
                ExamUtil.cleanExamData(item.getExamId(), "正式考级点击弹窗确认");
                EventBus.getDefault().post(new CleanDataEvent());
                ((ExamViewModel2) viewModel).submitExam(item.getExamId(), errorMessage);
            }
        });
        dialog.setNegativeText("取消");
        dialog.setPositiveText("确定");
        dialog.show();
    }

    public boolean isLoading() {
        // A null viewModel counts as loading, so an adapter callback that comes before setup shows
        // a toast instead of dereferencing null.
        return viewModel == null || ((ExamViewModel2) viewModel).isLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadSuccessFailEvent(UploadSuccessFailEvent event) {
        // Reloads only when the host is an IndexActivity that is currently resumed; in any other
        // case the event is dropped.
        if (getActivity() != null && getActivity() instanceof IndexActivity) {
            IndexActivity activity = (IndexActivity) getActivity();
            if (activity.isActivityResumed()) {
                loadExamHome();
            }
        }
    }

    private void setViewVisible(View view, boolean visible) {
        // Writes the visibility only when it differs; hiding uses GONE, so an INVISIBLE view is
        // switched to GONE and hidden views take no layout space.
        if (visible) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
