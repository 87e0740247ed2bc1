/*
 * Shows music-basic exams as either the online exam list or the exam record list, chosen by the
 * isOnlineExam argument, and turns taps on item buttons into actions such as start, continue,
 * submit, details and QR code. Data comes back through the view model's LiveData streams that
 * initPage observes. Every reload goes through refreshExamList, which runs on resume, on
 * pull-to-refresh, after uploads and after a successful submit. Starting a recording runs
 * tryRecord, then the permission dialog when needed, then checkRecordPrecondition, then view model
 * checks, and launch results come back through launchCallback. The isQueryingExams, isTryLaunching
 * and refreshDuringTryLaunch flags stop reloads from overlapping each other or a launch in
 * progress.
 */
package com.obrozo.gradetest.module.musicbasic.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrozo.gradetest.adapter.MusicBasicGradeAdapter;
import com.obrozo.gradetest.callback.LaunchCallback;
import com.obrozo.gradetest.callback.StringCallback;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.ExamType;
import com.obrozo.gradetest.data.GradeType;
import com.obrozo.gradetest.data.MonitorInfo;
import com.obrozo.gradetest.data.musicbasic.ExamItemType;
import com.obrozo.gradetest.data.musicbasic.MusicBasicList;
import com.obrozo.gradetest.data.musicbasic.SubmitData;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.event.DeviceConnectedEvent;
import com.obrozo.gradetest.event.EndRecordEvent;
import com.obrozo.gradetest.event.FaceCompareFinalFailEvent;
import com.obrozo.gradetest.event.RecordPageEndEvent;
import com.obrozo.gradetest.event.RecordPageStartedEvent;
import com.obrozo.gradetest.event.UploadProgressEvent;
import com.obrozo.gradetest.event.UploadStartEvent;
import com.obrozo.gradetest.event.UploadSuccessFailEvent;
import com.obrozo.gradetest.module.auth.AuthByPersonActivity;
import com.obrozo.gradetest.module.common.XWebActivity;
import com.obrozo.gradetest.module.musicbasic.AppointmentActivity;
import com.obrozo.gradetest.module.musicbasic.MusicBasicGradeActivity2;
import com.obrozo.gradetest.module.musicbasic.MusicBasicRecordActivity;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.util.MusicBasicUtil;
import com.obrozo.gradetest.util.PermissionUtil;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.viewmodel.MusicBasicViewModel;
import com.obrozo.gradetest.widget.dialog.AssistantQrCodeDialog;
import com.obrozo.gradetest.widget.dialog.DeviceConnectDialog;
import com.obrozo.gradetest.widget.dialog.GeneralDialog;
import com.obrozo.gradetest.widget.dialog.GeneralDialog2;
import com.obrozo.lib.log.Logger;

import java.util.List;

import com.obrozo.gradetest.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 乐法的考试列表Fragment，包括在线考试列表与考试记录列表
 * 依靠onResume/onPause事件决定是否刷新页面数据
 */
public class MusicBasicExamFragment extends Hilt_MusicBasicExamFragment<MusicBasicViewModel>
        implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Root view returned from onCreateView; initPage and handleRecordStarted find child views and
     * post delayed work through it.
     */
    private View pageView;
    private boolean isOnlineExam;//true：在线考试/false：考试记录
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView examRecyclerView;
    private MusicBasicGradeAdapter examAdapter;
    private View faceAuthView;//人脸认证
    /**
     * Set true at the start of tryRecord and cleared only in launchCallback; while it is set,
     * start and continue taps are refused and refreshExamList defers instead of loading.
     */
    private boolean isTryLaunching;
    //刷新试图：当在启动录制过程中收到刷新事件，不处理，当启动失败后再刷新
    private boolean refreshDuringTryLaunch;

    /**
     * Toggled by RecordPageStartedEvent and RecordPageEndEvent; onDeviceConnectedEvent only reacts
     * while it is true.
     */
    private boolean isRecordPageShown = false;//是否已经进入录制页面
    /**
     * Set only in onDeviceConnectedEvent and never reset here, so that dialog appears at most once
     * per fragment instance.
     */
    private boolean hasShownDeviceTip = false;//是否已经显示过设备连接检测弹窗

    //用来标志提示框不重复弹出
    private DeviceConnectDialog deviceConnectDialog;

    //本页面刷新试图过程，比如启动录制之前，启动录制之后，状态变更之后都会刷新一次
    //这个变量是为了避免刷新请求重复
    private boolean isQueryingExams;

    /**
     * Receives every launch outcome reported by this fragment and by the view model checks it is
     * handed to. It always clears isTryLaunching. A refresh deferred during the launch runs only
     * when the launch failed; after a success it is discarded, and onResume reloads when the user
     * comes back.
     */
    private LaunchCallback launchCallback = new LaunchCallback() {
        @Override
        public void onLaunchResult(boolean launchResult, String resultMsg) {
            Logger.logInfo("launch Result:" + launchResult + ",msg:" + resultMsg, false);
            Logger.logInfo("launch Result:isTryLaunch:" + isTryLaunching
                    + ",refreshDuringTryLaunch:" + refreshDuringTryLaunch, false);
            // Cleared before refreshExamList runs so that call is not deferred a second time.
            isTryLaunching = false;
            if (refreshDuringTryLaunch) {
                refreshDuringTryLaunch = false;
                //启动失败才执行刷新
                if (!launchResult) {
                    refreshExamList("onLaunchResult");
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        pageView = super.onCreateView(inflater, container, savedInstanceState);
        return pageView;
    }

    /**
     * Left empty; loading is driven by onResume and refreshExamList instead.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void stopLoad() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_basic_exam;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceConnectedEvent(DeviceConnectedEvent ignoredEvent) {
        //假如有外接设备连接，且提示还未弹出，结束录制
        if (isExternalDeviceConnected()) {
            return;
        }
        if (!isRecordPageShown) {
            //不在录制过程中，不提示
            return;
        }
        if (hasShownDeviceTip) {
            //已显示过，不重复显示
            return;
        }
        // Does not stack a second dialog on one still showing, for example one opened by
        // checkRecordPrecondition.
        if (deviceConnectDialog != null && deviceConnectDialog.isShowing()) {
            return;
        }

        Logger.logWarning("检测到有外部设备连接，录制失败", false);
        // Set before the dialog is shown and the event is posted, so any later
        // DeviceConnectedEvent returns at the check above.
        hasShownDeviceTip = true;
        showDeviceConnectDialog(false);
        EventBus.getDefault().post(new EndRecordEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceCompareFinalFailEvent(FaceCompareFinalFailEvent event) {
        //需要重新录制人脸
        refreshAuthEntry();
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Taps are refused while a reload is in flight, because position indexes adapter data that
        // showExamList is about to replace.
        if (isQueryingExams) {
            showLongToast("数据更新中，请稍候");
            return;
        }

        // Repeated taps are filtered per view id, so taps on different buttons are not throttled
        // against each other.
        if (FastClickFilter.isFastClick(view.getId())) {
            return;
        }

        MusicBasicList.Exam exam = examAdapter.getData().get(position);
        Logger.logInfo("点击exam=" + exam.getExamId() + "," + exam.getSpecialtyName(), false);

        switch (view.getId()) {
            case R.id.enroll_detail_tv: //查看详情
                Logger.logInfo("enroll_detail_tv", false);
                XWebActivity.start(getContext(), CommonUtils.getExamDetailUrl(exam.getOrgExamId()));
                break;
            case R.id.confirm_time_tv://确定时间
                Logger.logInfo("confirm_time_tv", false);
                AppointmentActivity.start(getContext(), exam.getExamId());
                break;
            // No break: the waiting button falls through into the start handling, so both call
            // tryRecord with isFirstRecord true.
            case R.id.exam_wait_tv:
                Logger.logInfo("exam_wait_tv", false);
            case R.id.exam_start_tv://开始考试
                Logger.logInfo("exam_start_tv", false);
                if (isTryLaunching) {
                    showShortToast("启动录制中，请稍候");
                    Logger.logInfo("ignore click", false);
                    return;
                }
                tryRecord(exam, true);
                break;
            case R.id.exam_continue_tv://继续考试
                if (isTryLaunching) {
                    showShortToast("启动录制中，请稍候");
                    Logger.logInfo("ignore click exam_continue_tv", false);
                    return;
                }
                // The submit data is built here only to read failType. A nonzero failType also
                // requires canContinueExam; if that fails, the list reloads to show the ended
                // state. A failType of 0 resumes recording with no further check.
                SubmitData item = MusicBasicUtil.buildSubmitData(exam);
                Logger.logInfo("exam_continue_tv, FailType=" + item.getFailType(), false);
                if (item.getFailType() != 0) {
                    if (!exam.canContinueExam()) {
                        showLongToast("超过中断规定时长或次数，考试已结束");
                        refreshExamList("click exam_continue_tv");
                        return;
                    }
                }
                tryRecord(exam, false);
                break;
            case R.id.scan_assistant_qr_code_tv:
                Logger.logInfo("scan_assistant_qr_code_tv", false);
                showAssistantQrCodeDialog(exam);
                break;
            case R.id.scan_image_tv:
                Logger.logInfo("scan_image_tv", false);
                showReferencePicture(exam.getReferencePicture());
                break;
            // No break: the submit button falls through into the retry handling.
            case R.id.submit_video_tv://提交视频按钮
                Logger.logInfo("submit_video_tv", false);
            case R.id.submit_retry_layout:
                SubmitData submitData = MusicBasicUtil.buildSubmitData(exam);
                Logger.logInfo("submit_retry_layout, FailType=" + submitData.getFailType(), false);

                // Runs before the failType branch, so the interrupt state is fixed for every
                // failType, including 3.
                MusicBasicUtil.fixInterruptState(exam.getExamId(), submitData.getFailType());
                if (submitData.getFailType() == 3) {
                    showShortToast("请使用考试手机上传视频");
                } else {
                    viewModel.trySubmit(submitData.getExamId(), true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must be set before refreshExamList, which returns early while the view model is not
        // marked resumed.
        viewModel.setResumed(true);
        //刷新页面
        refreshExamList("onResume");
        refreshAuthEntry();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on both pause and stop so that upload events and refreshes arriving in the
        // background do not start reloads.
        viewModel.setResumed(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        viewModel.setResumed(false);
    }

    //刷新上传进度
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadProgressChanged(UploadProgressEvent event) {
        if (event.getRecord() == null) {
            return;
        }
        // Each exam whose id matches is updated in place and rebound with a Bundle payload rather
        // than a full rebind. For example, progress 40 for exam A sets A's progress and calls
        // notifyItemChanged(indexOfA, {uploadProgress=40}).
        int uploadProgress = event.getRecord().getUploadProgress();
        String examId = event.getRecord().getExamId();

        List<MusicBasicList.Exam> data = examAdapter.getData();
        for (MusicBasicList.Exam exam : data) {
            if (TextUtils.equals(exam.getExamId(), examId)) {
                exam.setUploadProgress(uploadProgress);
                Bundle bundle = new Bundle();
                bundle.putInt("uploadProgress", uploadProgress);
                int index = data.indexOf(exam);
                examAdapter.notifyItemChanged(index, bundle);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordPageStartedEvent(RecordPageStartedEvent ignoredEvent) {
        isRecordPageShown = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordPageEndEvent(RecordPageEndEvent ignoredEvent) {
        isRecordPageShown = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadStartEvent(UploadStartEvent event) {
        if (event.getRecord() == null) {
            return;
        }
        //上传开始刷新一次
        if (viewModel.isResumed()) {
            // Reloads only while resumed; refreshExamList would drop the call anyway, and this
            // check skips its warning log.
            refreshExamList("UploadStartEvent");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadSuccessFailEvent(UploadSuccessFailEvent event) {
        // Only the online exam list reloads on upload results; the record list ignores them.
        if (!isOnlineExam) {
            return;
        }

        ExamRecord record = event.record;
        if (record == null) {
            return;
        }

        Logger.logInfo(StringUtil.format2("%s onUploadSuccessFailEvent: record=%s", logTag,
                ExamUtil.describeRecord(record)), false);

        if (viewModel.isResumed()) {
            refreshExamList("UploadSuccessFailEvent");
        }
    }

    /**
     * isOnlineExam is stored in the arguments so it survives fragment recreation; initPage reads
     * it back, with true as the default.
     */
    public static MusicBasicExamFragment newInstance(boolean isOnlineExam) {
        MusicBasicExamFragment fragment = new MusicBasicExamFragment();
        Bundle args = new Bundle();
        args.putBoolean("isOnlineExam", isOnlineExam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    private void showMessageDialog(String message) {
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        Dialog dialog = ExamUtil.createCheckImgDialog(getContext(), message);
        dialog.show();
    }

    private void showReferencePicture(String referencePicture) {
        ((MusicBasicViewModel) viewModel).loadExamData(referencePicture);
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // Read before setEmptyView below, which picks its empty text from this flag.
        isOnlineExam = getArguments().getBoolean("isOnlineExam", true);

        refreshLayout = pageView.findViewById(R.id.srl_exams);
        // Pull-to-refresh goes through the same guards as other reloads; showExamList turns the
        // spinner off.
        refreshLayout.setOnRefreshListener(() -> refreshExamList("refreshLayout"));
        faceAuthView = pageView.findViewById(R.id.face_auth_cl);
        refreshAuthEntry();

        examRecyclerView = pageView.findViewById(R.id.exams_rv);
        examRecyclerView.setHasFixedSize(true);
        examAdapter = new MusicBasicGradeAdapter();
        examAdapter.setOnItemChildClickListener(this);
        examRecyclerView.setAdapter(examAdapter);
        setEmptyView(examAdapter, examRecyclerView);

        // The fragment is the lifecycle owner, so these observers are removed when it is
        // destroyed. getExams ends a reload in showExamList, getRecordEvent ends a launch in
        // handleRecordStarted, and getTipExam continues a launch in confirmExamStart.
        viewModel.getRecordEvent().observe(this, this::handleRecordStarted);
        viewModel.getSubmitData().observe(this, this::retrySubmit);
        viewModel.getSubmitResult().observe(this, this::handleSubmitResult);
        viewModel.getMessage2().observe(this, this::showMessageDialog);
        viewModel.getTimeUp().observe(this, this::handleRefreshData);
        viewModel.getDurationUpdate().observe(this, this::refreshExamItemPayload);
        viewModel.getFailedExam().observe(this, this::showAssistantQrCode);//辅助二维码提示框弹出
        viewModel.getTipExam().observe(this, this::confirmExamStart);//注意事项弹出与进行下一步检查
        viewModel.getExams().observe(this, this::showExamList);
    }

    private void setEmptyView(BaseQuickAdapter adapter, RecyclerView recyclerView) {
        View notDataView = LayoutInflater.from(recyclerView.getContext())
                .inflate(R.layout.item_no_data_view, recyclerView, false);

        TextView tipText = notDataView.findViewById(R.id.tv_warn);
        // The text shown when the adapter has no items depends on which list this fragment
        // displays.
        tipText.setText(isOnlineExam ? "暂无在线考试" : "暂无考试记录");
        tipText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shape_xie_zi, 0, 0);

        adapter.setEmptyView(notDataView);
    }

    /**
     * first is an adapter position and second a partial-bind payload. A null pair or a null or
     * empty bundle is skipped, so it never causes a full rebind.
     */
    private void refreshExamItemPayload(Pair<Integer, Bundle> event) {
        if (event == null) {
            return;
        }

        if (event.second == null || event.second.isEmpty()) {
            return;
        }

        examAdapter.notifyItemChanged(event.first, event.second);
    }

    private void showDeviceConnectDialog(boolean isRecord) {
        this.deviceConnectDialog = new DeviceConnectDialog(getContext(), isRecord);
        deviceConnectDialog.show();
    }

    /**
     * Its guards apply in order. A reload already in flight drops the call. A launch in progress
     * defers it through refreshDuringTryLaunch, which launchCallback replays only on failure. A
     * view model that is not resumed drops it. Only then is isQueryingExams set and the list type
     * requested.
     */
    private void refreshExamList(String callReason) {
        Logger.logInfo("source: " + callReason, false);
        if (isQueryingExams) {
            Logger.logWarning(logTag + " getExamList: isQueryData", false);
            return;
        }

        if (isTryLaunching) {
            Logger.logWarning(logTag + " getExamList: isTryLaunch", false);
            refreshDuringTryLaunch = true;
            return;
        }

        if (!viewModel.isResumed()) {
            Logger.logWarning(logTag + " getExamList: !viewModel.isActivityResume", false);
            return;
        }

        Logger.logWarning(logTag + " getExamList", false);
        isQueryingExams = true;
        viewModel.loadExamsByType(isOnlineExam ? ExamItemType.ONLINE_EXAM : ExamItemType.EXAM_RECORD);
    }

    private void handleRefreshData(Boolean event) {
        // Only a true time-up signal reloads the list.
        if (!event) {
            return;
        }
        refreshExamList("handleRefreshData");
    }

    private void retrySubmit(SubmitData info) {
        // Retries arriving from the view model pass showMsg false; the tap path instead calls
        // trySubmit with true.
        requestSubmitById(info.getExamId(), false);
    }

    private void requestSubmitById(String examId, boolean showMsg) {
        viewModel.submitExamData(examId, showMsg);
    }

    //辅助二维码弹窗提示
    private void showAssistantQrCode(MusicBasicList.Exam exam) {
        showAssistantQrCodeDialog(exam);
    }

    //列表数据返回，结束刷新状态
    private void showExamList(List<MusicBasicList.Exam> exams) {
        refreshLayout.setRefreshing(false);
        examAdapter.setNewData(exams);
        // Cleared only after setNewData, so item taps are accepted again only once the adapter
        // holds the new list.
        isQueryingExams = false;
    }

    private void showAssistantQrCodeDialog(MusicBasicList.Exam exam) {
        // The dialog always describes a formal music-basic exam, identified by this exam's id and
        // monitor code.
        MonitorInfo monitorInfo = new MonitorInfo();
        monitorInfo.setExamId(exam.getExamId());
        monitorInfo.setExamType(ExamType.FORMAL.getType());
        monitorInfo.setGradeType(GradeType.MUSIC_BASIC_GRADE);
        monitorInfo.setMonitorCode(exam.getMonitorCode());
        new AssistantQrCodeDialog(getContext(), monitorInfo).show();
    }

    /**
     * The cast requires the host activity to be MusicBasicGradeActivity2. While it reports
     * recording, the launch fails with a device dialog in record mode. Otherwise exams that need
     * monitoring go through checkDeviceStatus and the rest through judgeRecord, and both report to
     * launchCallback.
     */
    private void checkRecordPrecondition(MusicBasicList.Exam exam, boolean isFirstRecord) {
        //判断远程启动条件
        if (((MusicBasicGradeActivity2) getActivity()).isRecording()) {
            Logger.logWarning("tryRecord ignore for connected", false);
            showDeviceConnectDialog(true);
            launchCallback.onLaunchResult(false, "接入外接设备");
            return;
        }
        if (exam.isNeedMonitor()) {
            Logger.logInfo("tryRecord getMusicBasicMonitorStatus", false);
            viewModel.checkDeviceStatus(exam, isFirstRecord, launchCallback);
        } else {
            Logger.logInfo("tryRecord judgeRecord", false);
            //判断录制条件
            viewModel.judgeRecord(exam, isFirstRecord, launchCallback);
        }
    }

    private void tryRecord(MusicBasicList.Exam exam, boolean isFirstRecord) {
        // Set before any check so that taps and refreshes during the asynchronous checks are held.
        // Each early exit below reports failure so that launchCallback clears the flag.
        isTryLaunching = true;
        //判断是否人脸验证
        if (UserInfoSession.isRecordCertified()) {
            Logger.logWarning("tryRecord ignore for showFaceVerifyTip", false);
            showShortToast("需先完成人脸验证");
            launchCallback.onLaunchResult(false, "需先完成人脸验证");
            return;
        }

        //sdk是否可用
        if (ExamUtil.isSdkUnavailable()) {
            Logger.logWarning("tryRecord ignore for sdkNotAvailable", false);
            launchCallback.onLaunchResult(false, "sdk未成功初始化");
            return;
        }

        //权限是否存在
        Logger.logInfo(logTag + " tryRecord " + "requestAndCheckPermissionForRecord", false);
        if (PermissionUtil.isCameraRecordPermissionMissing(getContext())) {
            // When permissions are missing, the launch continues only after the user agrees in the
            // dialog and the system grants access.
            requestRecordPermission(exam, isFirstRecord);
        } else {
            //判断远程启动条件
            checkRecordPrecondition(exam, isFirstRecord);
        }
    }

    private void handleSubmitResult(Boolean success) {
        // A false submit result leaves the list as it is.
        if (!success) {
            return;
        }
        refreshExamList("handleSubmitResult");
    }

    private void handleRecordStarted(Pair<ExamRecord, Boolean> pair) {
        if (pair.first != null) {
            // A recordIndex of 1 marks the first recording; 2 or more resumes one.
            boolean firstRecord = pair.first.getRecordIndex() == 1 ? true : false;
            //延迟2秒回调启动成功
            pageView.postDelayed(() -> {
                Logger.logInfo("after delay 2s", false);
                launchCallback.onLaunchResult(true, "启动成功");
            }, 2000);
            MusicBasicRecordActivity.launch(getContext(), pair.first, firstRecord);
        } else {
            // A null record ends the launch at once as a failure, which releases any deferred
            // refresh.
            launchCallback.onLaunchResult(false, "未知错误");
        }
    }

    //在线考试弹窗逻辑
    private void confirmExamStart(MusicBasicList.Exam exam) {
        //该类型不需要弹窗
        if (exam.getItemType() == 20) {
            viewModel.checkServerTime(exam, launchCallback);
            return;
        }
        // Cancel reports failure to clear the launch state; confirm goes on to the same server
        // time check as item type 20.
        String hint = ExamUtil.buildMusicExamHint(exam);
        GeneralDialog dialog = new GeneralDialog(getContext(), hint, "取消", "确定", true, new GeneralDialog.Callback() {
            @Override
            public void onCancel() {
                super.onCancel();
                launchCallback.onLaunchResult(false, "取消录制");
            }

            @Override
            public void onConfirm() {
                viewModel.checkServerTime(exam, launchCallback);
            }
        });
        dialog.show();
    }

    //显示权限申请同意弹窗
    private void requestRecordPermission(MusicBasicList.Exam exam, boolean isFirstRecord) {
        // The app name is inserted into the permission rationale shown before the system request.
        String message = StringUtil.format2("\"%s\"需要访问您的麦克风，相机及通话状态权限，以便于您完成视频录制功能（录制过程中手机来电可能会导致录制的视频声音异常，应用需要获取通话状态给用户提示）",
                getString(R.string.app_name));

        GeneralDialog2.Builder builder = new GeneralDialog2.Builder(getContext());
        builder.setMessage(message);
        builder.setConfirmText("同意");
        builder.setCancelText("拒绝");
        // Each button keeps the launch moving or ends it. Reject fails it. Agree triggers the
        // system request, where a non-empty error string fails the launch and an empty one
        // continues to checkRecordPrecondition.
        builder.setCallback(new GeneralDialog2.Callback() {
            @Override
            public void onConfirm() {
                Logger.logInfo(logTag + " tryRecord " + "permission granted", false);
                PermissionUtil.checkAndRequestRecordPermission(getActivity(), new StringCallback() {
                    @Override
                    public void onResult(String errorString) {
                        if (!TextUtils.isEmpty(errorString)) {
                            showLongToast(errorString);
                            Logger.logInfo(logTag + " tryRecord " + "permission not granted", false);
                            launchCallback.onLaunchResult(false, errorString);
                        } else {
                            checkRecordPrecondition(exam, isFirstRecord);
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                launchCallback.onLaunchResult(false, "权限提示框选择了拒绝");
            }
        });
        builder.build().show();
    }


    /**
     * Called from initPage, onResume and FaceCompareFinalFailEvent so that the entry follows the
     * session state. The record list always hides it, and the online list shows it while
     * isRecordCertified returns true.
     */
    private void refreshAuthEntry() {
        if (isOnlineExam) {
            boolean showFaceVerifyTip = UserInfoSession.isRecordCertified();
            faceAuthView.setVisibility(showFaceVerifyTip ? View.VISIBLE : View.GONE);
            faceAuthView.setOnClickListener(v -> {
                AuthByPersonActivity.start(getContext());
            });
        } else {
            faceAuthView.setVisibility(View.GONE);
        }
    }

    private boolean isExternalDeviceConnected() {
        return false;
    }
}
