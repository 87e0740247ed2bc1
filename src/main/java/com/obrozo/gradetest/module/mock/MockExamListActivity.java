/*
 * Lists the user's mock exams and guards starting, continuing and resetting recordings. Login
 * state picks between the content and a not-logged-in prompt; when logged in, loadExams asks
 * ExamViewModel2 for exam home data. LiveData observers registered in initData react to each
 * answer: progress, list contents, opening SubjectsActivity, clearing local exam data and
 * resubmitting, and reset results. EventBus events for login, logout, token invalidation,
 * enrollment and uploads refresh the same state. Adapter callbacks check loading, auth submission,
 * pre-exam tasks and UserInfoSession.isRecordCertified() before showing a confirm dialog or
 * navigating.
 */
package com.obrozo.gradetest.module.mock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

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
import com.obrozo.gradetest.module.user.LoginActivity;
import com.obrozo.gradetest.util.AuthUtil;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.viewmodel.ExamViewModel2;
import com.obrozo.gradetest.widget.dialog.CommonDialog;
import com.obrozo.gradetest.widget.dialog.GeneralDialog;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.Triple;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MockExamListActivity extends Hilt_MockExamListActivity {

    @BindView(R.id.rv_exam_list)
    RecyclerView mRv;
    @BindView(R.id.empty)
    View emptyLayout;
    @BindView(R.id.layout_not_login)
    LinearLayout notLoginLayout;
    @BindView(R.id.content)
    LinearLayout contentLayout;
    @BindView(R.id.tv_update_photo)
    TextView updatePhotoTv;

    private ExamAdapter examAdapter;
    private ExamViewModel2 viewModel;
    /**
     * True from onResume until onStop, so upload events only trigger a reload while the screen is
     * in the foreground.
     */
    private boolean resumed;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mock_exam_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());

        // Must be created before the observers below and before refreshLoginState, since loadExams
        // calls into it.
        viewModel = new ViewModelProvider(this).get(ExamViewModel2.class);

        viewModel.getState().observe(this, this::handleStateChange);
        viewModel.getExamHomeResult().observe(this, this::onExamHomeLoaded);
        // A non-empty value is used as an exam id to open SubjectsActivity; an empty one means a
        // network error.
        viewModel.getSubmittedExamId().observe(this, this::handleErrorMessage);
        // Each selected specialty clears that exam's local data and resubmits it, via
        // resetExamData.
        viewModel.getSelectedSpecialty().observe(this, this::resetExamData);
        viewModel.getSpecialtyCheckResult().observe(this, this::handleSpecialtyStatus);
        viewModel.getExamStartResult().observe(this, this::handleStatusResult);

        // The retry action reloads through loadExams, which re-checks login first.
        setRetryListener(this::loadExams);

        examAdapter = new ExamAdapter(this, new ExamAdapter.Callback() {

            @Override
            public void startExam(EnrolledSpecialty specialty) {
                if (isDataLoading()) {
                    showLongToast("数据更新中，请稍候");
                    return;
                }

                // Clicks are throttled per button id. The checks that follow run in order: auth
                // submitted, pre-exam tasks finished, then isRecordCertified() true blocks. Only
                // when all pass is the confirm dialog shown.
                if (FastClickFilter.isFastClick(R.id.btn_start)) {
                    Logger.logInfo("ignore fast click startRecord");
                } else {
                    if (!AuthUtil.isOfficialAuthSubmitted()) {
                        showShortToast("个人信息认证中，请稍后再试");
                        return;
                    }
                    if (!specialty.hasFinishTask()) {
                        showLongToast("开始模拟录制前，请先完成考前任务");
                        return;
                    }
                    if (UserInfoSession.isRecordCertified()) {
                        showLongToast("需先完成人脸验证");
                        return;
                    }
                    confirmStartRecord(specialty);
                }
            }

            @Override
            public void endExam(EnrolledSpecialty specialty) {
                // Exam status 5 only shows a toast; any other status opens SubjectsActivity with
                // status 0.
                if (specialty.getExamStatus() == 5) {
                    showLongToast("您已参加线下考试，无需线上录制视频");
                } else {
                    openSubjectsActivity(specialty.getExamId(), 0);
                }
            }

            @Override
            public void resetMock(EnrolledSpecialty specialty) {
                new GeneralDialog(MockExamListActivity.this, "您确认要重置模拟考试吗，重置后所有已录制视频会被清除？", "取消", "确定", true,
                        new GeneralDialog.Callback() {
                            @Override
                            public void onConfirm() {
                                // The outcome comes back through getExamStartResult to
                                // handleStatusResult.
                                viewModel.requestExamStart(specialty.getExamId());
                            }
                        }).show();
            }

            // Same guards as startExam, but without the fast-click filter or the pre-exam task
            // check.
            @Override
            public void continueExam(EnrolledSpecialty specialty) {
                if (isDataLoading()) {
                    showLongToast("数据更新中，请稍候");
                    return;
                }

                if (!AuthUtil.isOfficialAuthSubmitted()) {
                    showShortToast("个人信息认证中，请稍后再试");
                    return;
                }
                if (UserInfoSession.isRecordCertified()) {
                    showLongToast("需先完成人脸验证");
                    return;
                }
                handleRecordClick(specialty);
            }

            @Override
            public void refresh() {
                loadExams();
            }
        });
        mRv.setAdapter(examAdapter);
        final int topOffset = getResources().getDimensionPixelOffset(R.dimen.dp_30);
        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item after the first gets a dp_30 gap above it. Position 0, and
                // NO_POSITION (-1) for a detached view, get none.
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.top = topOffset;
                } else {
                    outRect.top = 0;
                }
            }
        });
        notLoginLayout.setOnClickListener(v -> LoginActivity.start(MockExamListActivity.this));
        refreshLoginState();
    }

    private void confirmStartRecord(EnrolledSpecialty specialty) {
        // Passes a null reason, so the confirmed submit sends no reason.
        showResetDialog(specialty, null);
    }

    /**
     * Only switches between VISIBLE and GONE, and skips the call when the view is already in that
     * state.
     */
    private void setViewVisible(View view, boolean visible) {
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

    public boolean isDataLoading() {
        // A null viewModel counts as loading, so adapter clicks that arrive before initData are
        // rejected.
        return viewModel == null || viewModel.isLoading();
    }

    private void handleStateChange(Integer status) {
        // Status 2 shows progress. Every other value dismisses it.
        if (status == 2) {
            showProgress(false);
        } else {
            dismissProgress();
        }
    }

    private void refreshLoginState() {
        boolean isLoggedIn = CommonUtils.isLoggedIn();
        // When logged out this returns without loading, which is what ends the loadExams to
        // refreshLoginState fallback.
        if (!isLoggedIn) {
            setViewVisible(contentLayout, false);
            setViewVisible(notLoginLayout, true);
            return;
        }
        setViewVisible(contentLayout, true);
        setViewVisible(notLoginLayout, false);

        refreshPhotoTip();
        loadExams();
    }

    private void refreshPhotoTip() {
        boolean canRecord = UserInfoSession.isRecordCertified();
        updatePhotoTv.setVisibility(canRecord ? View.VISIBLE : View.GONE);
        // The listener is set again on every refresh and replaces the earlier one; the tip shows
        // only while isRecordCertified() is true.
        updatePhotoTv.setOnClickListener(v -> AuthByPersonActivity.start(MockExamListActivity.this));
    }

    private void loadExams() {
        // Login is checked again because retries, events and the adapter call this directly. A
        // logged-out call goes to refreshLoginState, which shows the prompt and stops.
        boolean isLoggedIn = CommonUtils.isLoggedIn();
        if (!isLoggedIn) {
            refreshLoginState();
        } else {
            viewModel.loadExamHome(true);
        }
    }

    public void onExamHomeLoaded(Pair<Boolean, ExamHome2> result) {
        // Either a true flag or non-null data counts as success; for example (false, data) is
        // still shown.
        boolean isSuccess = result.first || result.second != null;
        boolean isLoggedIn = CommonUtils.isLoggedIn();
        // A result that arrives after logout shows the login prompt instead of the list.
        if (!isLoggedIn) {
            refreshLoginState();
            return;
        }

        if (isSuccess) {
            showContent();
            if (CollectionUtils.isNullOrEmpty(result.second.getExamList())) {
                // A null or empty list hides the RecyclerView but leaves the adapter's earlier
                // items in place.
                showEmptyState(true);
            } else {
                showEmptyState(false);
                examAdapter.setSpecialties(result.second.getExamList());
            }
        } else {
            showEmptyState(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnrollFinishEvent(EnrollFinishEvent event) {
        loadExams();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOut(LogOutEvent event) {
        if (examAdapter != null) {
            // 清除数据
            examAdapter.setSpecialties(new ArrayList<>());
        }
        refreshLoginState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginIn(LoginEvent event) {
        refreshLoginState();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, and followed by a reload, so uploads that finished while
        // stopped are picked up here.
        resumed = true;
        super.onResume();
        refreshLoginState();
    }

    @Override
    protected void onStop() {
        resumed = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is released after the base teardown; the null check covers an activity
        // destroyed before initData ran.
        if (examAdapter != null) {
            examAdapter.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenInvalidateEvent(TokenInvalidateEvent event) {
        refreshLoginState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadSuccessFailEvent(UploadSuccessFailEvent event) {
        if (resumed) {
            loadExams();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePhotoEvent(RefreshTokenEvent event) {
        // A token refresh only updates the photo tip and does not reload exams.
        refreshPhotoTip();
    }

    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            setViewVisible(mRv, false);
            setViewVisible(emptyLayout, true);
        } else {
            setViewVisible(mRv, true);
            setViewVisible(emptyLayout, false);
        }
    }

    private void redoExam(EnrolledSpecialty specialty) {
        viewModel.fetchExamInfo(specialty);
    }

    private void resetExamData(EnrolledSpecialty specialty) {
        // Local data is removed and CleanDataEvent is posted before the submit, so other listeners
        // drop this exam's data first.
        ExamUtil.cleanExamData(specialty.getExamId(),"模拟考级重新录制或不可退情况下删除本地数据");
        EventBus.getDefault().post(new CleanDataEvent());
        viewModel.submitExam(specialty.getExamId(), null);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MockExamListActivity.class);
        context.startActivity(starter);
    }

    private void handleErrorMessage(String errorMessage) {
        // Both null and "" count as empty and show the network error toast.
        if (TextUtils.isEmpty(errorMessage)) {
            showLongToast("网络错误");
        } else {
            openSubjectsActivity(errorMessage, 0);
        }
    }

    private void handleSpecialtyStatus(Pair<EnrolledSpecialty, Boolean> specialtyBooleanPair) {
        // True asks the view model for the specialty status again; false opens SubjectsActivity
        // with status 1.
        if (specialtyBooleanPair.second) {
            viewModel.fetchSpecialtyStatus(specialtyBooleanPair.first);
        } else {
            openSubjectsActivity(specialtyBooleanPair.first.getExamId(), 1);
        }
    }

    private void handleStatusResult(Triple<String, Boolean, String> triple) {
        // first is the exam id, second is success and third is the message shown on failure. On
        // success, local data for that id is cleared and the list reloads.
        if (triple.second) {
            ExamUtil.cleanExamData(triple.first,"重置模拟考时删除本地数据");
            loadExams();
        } else {
            showLongToast(triple.third);
        }
    }

    private void showResetDialog(EnrolledSpecialty specialty, String reason) {
        // The hint text comes from ExamUtil.buildStartExamHint. Cancelling does nothing;
        // confirming clears local data, posts CleanDataEvent and submits with the given reason.
        String tipMsg = ExamUtil.buildStartExamHint(specialty);

        CommonDialog dialog = new CommonDialog(this, tipMsg, (confirmDialog, confirm) -> {
            if (confirm) {
                ExamUtil.cleanExamData(specialty.getExamId(),"模拟考级点击弹窗确认");
                EventBus.getDefault().post(new CleanDataEvent());
                viewModel.submitExam(specialty.getExamId(), reason);
            }
        });
        dialog.setNegativeText("取消");
        dialog.setPositiveText("确定");
        dialog.show();
    }

    private void handleRecordClick(EnrolledSpecialty specialty) {
        // A redo flag of 1 asks for confirmation before redoing. Otherwise, if exit is allowed
        // SubjectsActivity opens at once; if not, the redo runs without a dialog. For example,
        // flag 0 with exit not allowed calls fetchExamInfo straight away.
        int reason = specialty.getOpenRedoFlag();
        boolean isAllowExit = specialty.getIsAllowExit();
        if (reason == 1) {
            String tipMsg = ExamUtil.buildRedoHint(specialty);
            CommonDialog dialog = new CommonDialog(this, tipMsg, (confirmDialog, confirm) -> {
                if (confirm) {
                    Logger.logInfo("模拟考级重新录制判断是否需要清理本地数据", false);
                    redoExam(specialty);
                }
            });
            dialog.setNegativeText("取消");
            dialog.setPositiveText("确定");
            dialog.show();
        } else {
            if (isAllowExit) {
                openSubjectsActivity(specialty.getExamId(), 0);
            } else {
                Logger.logInfo("模拟考级非重新录制不可退判断是否需要清理本地数据", false);
                redoExam(specialty);
            }
        }
    }

    private void openSubjectsActivity(String examId, @BooleanStatus int status) {
        // Callers pass 0 or 1 as the status, and the final argument is always true here.
        SubjectsActivity.startSubjects(this, examId, status,true);
    }
}
