/*
 * Drives the exam home screen: it loads home data, runs per-specialty checks on it, and publishes
 * each request's outcome to its own LiveData for the UI to observe. loadExamHome uses the active
 * flag inherited from AbsViewModel so that only one home load runs at a time. That flag is cleared
 * only after a success or a failure has been handled. Each other public method makes one
 * repository call and maps its success or failure onto a single LiveData, so observers get one
 * update per completed call. MutableLiveData.setValue must run on the main thread, so every
 * callback here is expected to arrive there.
 */
package com.obrozo.gradetest.viewmodel;

import android.util.Pair;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.data.EnrolledSpecialty;
import com.obrozo.gradetest.data.ExamHome2;
import com.obrozo.gradetest.data.ExamInfo2;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.event.RefreshFailUiEvent;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.ToastUtils;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.Triple;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExamViewModel2 extends AbsViewModel {

    // 第一个参数表示是否获取成功，第二个是首页数据
    private MutableLiveData<Pair<Boolean, ExamHome2>> examHomeResult = new MutableLiveData<>();

    /**
     * Holds the exam id that was passed to submitExam, set only after the submission succeeds; the
     * server's reply string is not kept.
     */
    MutableLiveData<String> submittedExamId = new MutableLiveData<>();
    public MutableLiveData<EnrolledSpecialty> selectedSpecialty = new MutableLiveData<>();
    /**
     * Pairs a specialty with true when ExamUtil.isExamFullyRecorded reports its fetched exam info
     * as not fully recorded, and with false otherwise.
     */
    MutableLiveData<Pair<EnrolledSpecialty, Boolean>> specialtyCheckResult = new MutableLiveData<>();
    // 请求的 id、是否成功、失败信息
    public MutableLiveData<Triple<String, Boolean, String>> examStartResult = new MutableLiveData<>();

    @ViewModelInject
    public ExamViewModel2(ApiRepository repository) {
        this.repository = repository;
    }

    /**
     * Runs once for each specialty in a loaded home. It may mark the specialty's exam failed, then
     * refreshes its UI status and posts a RefreshFailUiEvent on the default EventBus. A list of
     * three specialties therefore posts three events.
     */
    private void finishSpecialty(EnrolledSpecialty when) {
        releaseExamIfLocked(when);
        ExamUtil.updateUiStatus(when);
        EventBus.getDefault().post(new RefreshFailUiEvent());
    }

    private void releaseExamIfLocked(EnrolledSpecialty when) {
        // 不可提交时标记该考试
        int canSubString = when.getIsCanSubmit();
        // Only the value 0 marks the exam failed; any other value leaves it unmarked.
        if (canSubString == 0) {
            ExamUtil.markExamFailed(when.getExamId());
        }
    }

    public MutableLiveData<Pair<EnrolledSpecialty, Boolean>> getSpecialtyCheckResult() {
        return specialtyCheckResult;
    }

    public MutableLiveData<Pair<Boolean, ExamHome2>> getExamHomeResult() {
        return examHomeResult;
    }


    public MutableLiveData<Triple<String, Boolean, String>> getExamStartResult() {
        return examStartResult;
    }

    public MutableLiveData<String> getSubmittedExamId() {
        return submittedExamId;
    }

    /**
     * True from the moment loadExamHome starts a load until handleResult finishes, for both
     * success and failure.
     */
    public boolean isLoading() {
        return active;
    }

    /**
     * Publishes only when the info is non-null and has at least one subject. A null result or an
     * empty subject list only shows a toast, and specialtyCheckResult keeps its previous value.
     */
    public void fetchExamInfo(EnrolledSpecialty specialty) {
        repository.getExamInfo(specialty.getExamId())
                .subscribe(new BaseProgressObserver<ExamInfo2>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        super.onFailure(errorMessage);
                        ToastUtils.showShort(errorMessage);
                    }

                    @Override
                    protected void onSuccess(ExamInfo2 t) {
                        if (t == null || CollectionUtils.isNullOrEmpty(t.getExamSubjectInfoList())) {
                            ToastUtils.showShort("接口数据异常");
                            return;
                        }
                        boolean isGenius = ExamUtil.isExamFullyRecorded(t);
                        specialtyCheckResult
                                .setValue(Pair.create(specialty, !isGenius));
                    }
                });
    }

    public MutableLiveData<EnrolledSpecialty> getSelectedSpecialty() {
        return selectedSpecialty;
    }

    /**
     * When internal is true the load uses getHomeData, otherwise getExamHome; both feed the same
     * observer. A call made while another load is running returns at once and is not queued, so
     * that caller gets no separate result.
     */
    public void loadExamHome(boolean internal) {
        if (active) { // 已在加载，直接返回
            return;
        }
        active = true;

        BaseCommonObserver<ExamHome2> baseCommonObserver =
                new BaseCommonObserver<ExamHome2>() {

                    private void handleResult(ExamHome2 data) {
                        // Checking the specialties before posting means their marks and EventBus
                        // events are already done when observers receive the home data.
                        if (data == null) {
                            postExamHome(false, null);
                        } else {
                            checkSpecialties(data.getExamList());
                            postExamHome(true, data);
                        }
                        // Both paths end here, because onFailure also routes through handleResult,
                        // so the guard is released whether the load succeeds or fails.
                        active = false;
                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                        // A failure is only logged, then reported to observers as (false, null).
                        Logger.logWarning(errorMessage);
                        handleResult(null);
                    }

                    @Override
                    protected void onSuccess(ExamHome2 t) {
                        handleResult(t);
                    }
                };
        if (internal) {
            repository.getHomeData().subscribe(baseCommonObserver);
        } else {

            repository.getExamHome()
                    .subscribe(baseCommonObserver);
        }
    }

    private void postExamHome(boolean success, ExamHome2 data) {
        examHomeResult.setValue(Pair.create(success, data));
    }

    /**
     * A null or empty exam list is skipped, so no specialty is marked and no event is posted.
     */
    private void checkSpecialties(List<EnrolledSpecialty> examList2) {
        if (CollectionUtils.isNullOrEmpty(examList2)) {
            return;
        }
        for (EnrolledSpecialty specialty : examList2) {
            finishSpecialty(specialty);
        }
    }

    /**
     * The examinee id is read from UserInfoSession each time this runs. On success only examId is
     * published; on failure only a toast is shown.
     */
    public void submitExam(String examId, String groupId) {
        String examineeId = UserInfoSession.getExamineeId();
        repository.submitSubjectGroup(examineeId, examId, groupId)
                .subscribe(new BaseProgressObserver<String>() {
                    @Override
                    protected void onSuccess(String t) {
                        submittedExamId.setValue(examId);
                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                        super.onFailure(errorMessage);
                        ToastUtils.showShort(errorMessage);
                    }
                });
    }

    /**
     * The response string is not used; a successful call only republishes the given specialty to
     * selectedSpecialty, and a failure only shows a toast.
     */
    public void   fetchSpecialtyStatus(EnrolledSpecialty specialty) {
        String examineeId = UserInfoSession.getExamineeId();
        repository.getExamResult(specialty.getExamId(), examineeId)
                .subscribe(new BaseProgressObserver<String>() {
                    @Override
                    protected void onSuccess(String t) {
                        selectedSpecialty.setValue(specialty);
                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                        ToastUtils.showShort(  errorMessage);
                    }
                });
    }

    /**
     * Each result carries the requested id, so observers can match it to the request: (id, true,
     * "") on success, (id, false, message) on failure. The label string returned by getLabel is
     * not used.
     */
    public void requestExamStart(String id) {
        repository.getLabel(id).subscribe(new BaseProgressObserver<String>() {
            @Override
            protected void onSuccess(String t) {
                examStartResult.setValue(Triple.of(id, true, ""));
            }

            @Override
            protected void onFailure(String errorMessage) {
                examStartResult.setValue(Triple.of(id, false, errorMessage));
            }
        });
    }
}
