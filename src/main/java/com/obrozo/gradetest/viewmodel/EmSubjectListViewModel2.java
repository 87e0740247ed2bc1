/*
 * Loads a speciality exam, saves a local SubjectInfo row for each subject not seen before, then
 * gives every subject a display status and publishes the exam through examResultLiveData. Saving
 * runs in doOnNext, ahead of the observer. handleExam may clear local exam data and rewrite the
 * exam status before the per-subject pass reads that status. Each subject's status comes from the
 * exam status, the server commit flag, the best locally submitted record, and the larger of the
 * server and local recording counts. loadRandomQuestion separately fetches one question for a
 * subject and posts it with its context to questionLiveData.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.base.CommonResp;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.ExamSubject;
import com.obrozo.gradetest.data.ExamSubjectQuestion;
import com.obrozo.gradetest.data.RandomExamSubjectQuestion;
import com.obrozo.gradetest.data.SpecialityExam;
import com.obrozo.gradetest.data.SubjectInfo;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.db.SubjectInfoSession;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.event.CleanDataEvent;
import com.obrozo.gradetest.module.enrolledsubject.SubjectStatus;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.RecordCleaner;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.lib.log.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EmSubjectListViewModel2 extends AbsViewModel {

    /**
     * Holds a map whose key "data" is the exam (null on failure) and whose key "result" is true
     * only when the load failed or returned no subjects; it is written with setValue, which
     * LiveData requires on the main thread.
     */
    private MutableLiveData<Map<String, Object>> examResultLiveData = new MutableLiveData<>();
    /**
     * Holds a map with the keys specialityExam, examSubject, subjectIndex and questionInfo; it is
     * written with postValue, so it may be set from any thread.
     */
    MutableLiveData<Map<String, Object>> questionLiveData = new MutableLiveData<>();

    @ViewModelInject
    public EmSubjectListViewModel2(ApiRepository apiRepository) {
        this.repository = apiRepository;
    }

    public MutableLiveData<Map<String, Object>> getExamResultLiveData() {
        return examResultLiveData;
    }

    public MutableLiveData<Map<String, Object>> getQuestionLiveData() {
        return questionLiveData;
    }

    /**
     * The raw response passes through saveExamSubjects before the observer unwraps it, so local
     * subject rows exist by the time handleExam runs; a failure calls handleExam with null, which
     * posts an invalid result.
     */
    public void loadExam(String token, int examPlayId) {
        repository.getSpecialityExam(token, examPlayId)
                .doOnNext(this::saveExamSubjects)
                .subscribe(new AbsViewModel.BaseCommonObserver<SpecialityExam>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        handleExam(null);
                    }

                    @Override
                    protected void onSuccess(SpecialityExam specialityExam) {
                        handleExam(specialityExam);
                    }
                });
    }

    /**
     * Mutates the exam and its subjects in place, and the posted map holds that same object, so
     * observers see the derived statuses.
     */
    private void handleExam(SpecialityExam specialityExam) {

        // A null exam, or a null or empty subject list, posts result true with null data and skips
        // both cleaning and status work.
        if (specialityExam == null || specialityExam.getSubjectList() == null || specialityExam.getSubjectList().size() == 0) {
            Logger.logInfo("invalid data", false);
            postExamResult(null, true);
            return;
        }

        //需要清理本地数据且并非所有科目都已触发提交时，清理本地考试数据
        if (specialityExam.needCleanLocalData() && !ExamUtil.isExamFullyRecorded(specialityExam)) {
            // Cleaning runs before any subject status is judged, so the later lookups of local
            // records see the cleaned data.
            ExamUtil.cleanExamData(specialityExam.getExamId(), "需要清理数据且不是所有科目都触发提交");
            //通知各页面本地数据已清理
            EventBus.getDefault().post(new CleanDataEvent());
        }

        //存在同时满足考试结束但是科目都提交,此时逻辑判断需要置为已结束状态
        boolean isExamEnd = specialityExam.getExamStatus() == 2;
        boolean isAllSubjectsUploaded = ExamUtil.isAllSubjectsUploaded(specialityExam.getExamId());
        //是否允许退出
        boolean isAllowExit = specialityExam.getIsAllowExit();
        // Example: status 2, exit not allowed and every subject uploaded gives true, so the exam
        // becomes status 3 and uncommitted subjects then take the S16 or S17 branch in
        // setNotCommittedSubjectStatus.
        boolean isCanShowExamEnd = isExamEnd && !isAllowExit && isAllSubjectsUploaded;
        if (isCanShowExamEnd) specialityExam.setExamStatus(3);

        List<ExamSubject> examSubjectList = specialityExam.getSubjectList();
        for (ExamSubject subject : examSubjectList) {
            // One-based position, used only in the log line below.
            int position = examSubjectList.indexOf(subject) + 1;

            int viewStatus = specialityExam.getExamStatus();
            // Exam status 4 puts every subject in S18 without looking at commits or local records.
            if (viewStatus == 4) {
               setExamStatusSubject(specialityExam, subject);
            } else {
                judgeSubjectStatus(specialityExam, subject);
            }
            Logger.logInfo(StringUtil.format2("科目%d(%s)状态：%d,%s", position, subject.getSubjectName(), subject.mStatus.getType(), subject.mStatus.getDesc()), false);
        }

        //此时发布的是已经有考试详情信息的
        postExamResult(specialityExam, false);

    }

    /**
     * check is true only on the invalid path from handleExam.
     */
    private void postExamResult(SpecialityExam specialityExam, boolean check) {
        Map<String, Object> data = new HashMap<>();
        data.put("data", specialityExam);
        data.put("result", check);
        examResultLiveData.setValue(data);
    }

    /**
     * Adds a row only for exam and subject pairs not yet stored, so reloading makes no duplicates
     * and leaves existing rows, including their saved name, unchanged. It returns at once on a
     * null response, null data, or a null or empty subject list.
     */
    private void saveExamSubjects(CommonResp<SpecialityExam> resp) {
        if (resp == null || resp.getData() == null || CollectionUtils.isNullOrEmpty(resp.getData().getSubjectList())) {
            return;
        }

        for (ExamSubject examSubject : resp.getData().getSubjectList()) {
            String examId = resp.getData().getExamId();
            String examSubjectId = examSubject.getExamSubjectId();
            String subjectName = examSubject.getSubjectName();
            SubjectInfo subjectInfo = SubjectInfoSession.findByExamAndSubject(examId, examSubjectId);
            if (subjectInfo != null) continue;
            subjectInfo = new SubjectInfo();
            subjectInfo.setExamId(examId);
            subjectInfo.setExamSubjectId(examSubjectId);
            subjectInfo.setSubjectName(subjectName);
            SubjectInfoSession.save(subjectInfo);
        }
    }


    /**
     * 重置已提交科目的状态，并按需清理本地录制
     */
    private void resetSubjectStatus(SpecialityExam specialityExam, ExamSubject examSubject, boolean isAllowExit) {
        if (isAllowExit) {
            examSubject.mStatus = SubjectStatus.S7;
        } else {
            examSubject.mStatus = SubjectStatus.S105;
        }

        String examId = specialityExam.getExamId();
        String subjectId = examSubject.getExamSubjectId();
        // Every server-committed subject gets this local adjustment, whether or not its recordings
        // are deleted below.
        ExamUtil.adjustSubmittedSubjectStatus(examId, subjectId);

        //清理本地录制视频
        if (ExamUtil.getDeleteVideoFlag(specialityExam, examSubject.getSubjectType()) == 1) {
            // Recordings are removed only when the delete-video flag for this subject type is 1,
            // and only for the current examinee.
            String examineeId = UserInfoSession.getExamineeId();
            RecordCleaner.onNeedDeleteRecordUploadSuccess(examId, subjectId, examineeId);
        }

    }

    /**
     * Checks run in a fixed order: the server commit flag first, then the best locally submitted
     * record, then the recording counts; the first check that applies sets the status.
     */
    private void judgeSubjectStatus(SpecialityExam specialityExam, ExamSubject examSubject) {
        Logger.logInfo("判断科目  " + examSubject.getSubjectName() + "  的状态", false);
        boolean isAllowExit = specialityExam.getIsAllowExit();//是否允许退出
        // A commit flag of 1 from the server outranks any local record state.
        boolean alreadyOverCommitTime = examSubject.getIsCommit() == 1;//科目是否已提交

        //已提交的科目直接重置状态
        if (alreadyOverCommitTime) {
            resetSubjectStatus(specialityExam, examSubject, isAllowExit);
        } else {
            //1.存在本地录制记录的
            ExamRecord examRecord = DbManager.getInstance().getBestSubmittedRecord(specialityExam.getExamId(), examSubject.getExamSubjectId());
            // A local submitted record means a commit was attempted on this device, so the upload
            // state decides the status.
            if (examRecord != null) {
                setCommitTriedSubjectStatus(specialityExam, examSubject, examRecord, isAllowExit);
            } else { //2.不存在本地录制记录的
                setNotCommittedSubjectStatus(specialityExam, examSubject, isAllowExit);
            }
        }

    }

    /**
     * Reached only when the server shows no commit but a local submitted record exists.
     */
    private void setCommitTriedSubjectStatus(SpecialityExam specialityExam, ExamSubject examSubject, ExamRecord examRecord, boolean isAllowExit) {
        Logger.logInfo(StringUtil.format2("setCommitTriedSubjectStatus:%s", ExamUtil.describeRecord(examRecord)), false);
        int uploadStatus = examRecord.getUploadStatus();
        // Example: submit allowed, upload status 3 and exit allowed give S6, because only upload
        // statuses 1, 2 and 4 take the S8 or S104 branch.
        boolean alreadyUploadoing = (uploadStatus == 2 || uploadStatus == 4 || uploadStatus == 1);
        //允许提交时按上传状态区分
        if (specialityExam.getIsCanSubmit() == 1) {
            if (alreadyUploadoing) {
                if (isAllowExit) {
                    examSubject.mStatus = SubjectStatus.S8;
                } else {
                    examSubject.mStatus = SubjectStatus.S104;
                }
            } else {
                if (isAllowExit) {
                    examSubject.mStatus = SubjectStatus.S6;
                } else {
                    examSubject.mStatus = SubjectStatus.S106;
                }
            }
        } else {
            // When the submit flag is not 1, the status is S15 whatever the upload status or exit
            // setting.
            examSubject.mStatus = SubjectStatus.S15;
        }
    }

    private void setNotCommittedSubjectStatus(SpecialityExam specialityExam, ExamSubject examSubject, boolean isAllowExit) {
        // Status 3 is either sent by the server or set by handleExam when the exam has ended with
        // all subjects uploaded.
        boolean isOutExaming = specialityExam.getExamStatus() == 3;
        String examId = specialityExam.getExamId();
        String examSubjectId = examSubject.getExamSubjectId();

        List<ExamRecord> valieList = DbManager.getInstance().getCompletedRecordsForSubject(examId, examSubjectId, true);
        // The local count is compared with the server's record number below. Example: a server
        // count of 1 and two completed local records give 2, and that value is written back to the
        // subject.
        Logger.logInfo("当前科目本地录制完成的次数为" + valieList.size());

        //取科目记录次数与本地录制完成次数的较大值
        int max = Math.max(examSubject.getRecordNumber(), valieList.size());

        Logger.logInfo("当前科目显示录制完成的次数为" + max);
        //更新当前的录制成功次数
        examSubject.setRecordNumber(max);

        // Here only whether anything was recorded matters.
        if (isOutExaming) {
            if (max > 0) {
                examSubject.mStatus = SubjectStatus.S17;
            } else {
                examSubject.mStatus = SubjectStatus.S16;
            }
        } else {
            if (max == 0) {
                if (isAllowExit) {
                    // With nothing recorded, an allowance of at least 2 gives S1, and an allowance
                    // of 1 or less gives S2.
                    if (examSubject.getAllowedMaxRecordTime() - max > 1) {
                        examSubject.mStatus = SubjectStatus.S1;
                    } else {
                        examSubject.mStatus = SubjectStatus.S2;
                    }
                } else {
                    examSubject.mStatus = SubjectStatus.S102;
                }
            } else { //至少录制过一次视频的
                if (isAllowExit) {
                    // The remaining allowance decides: zero or negative gives S11, exactly one
                    // gives S12, more gives S13. Example: allowed 3 and recorded 2 leaves 1, so
                    // the status is S12.
                    if (examSubject.getAllowedMaxRecordTime() - max < 1) {
                        examSubject.mStatus = SubjectStatus.S11;
                    } else if (examSubject.getAllowedMaxRecordTime() - max == 1) {
                        examSubject.mStatus = SubjectStatus.S12;
                    } else {
                        examSubject.mStatus = SubjectStatus.S13;
                    }
                } else {
                    examSubject.mStatus = SubjectStatus.S103;
                }
            }
        }
    }

    /**
     * Sets S18 unconditionally; nothing else on either argument is read.
     */
    private void setExamStatusSubject(SpecialityExam specialityExam, ExamSubject examSubject) {
        examSubject.mStatus = SubjectStatus.S18;
    }

    public void loadRandomQuestion(SpecialityExam specialityExam, ExamSubject examSubject, int index) {

        // A mock exam requests a non-formal question.
        boolean formal = !specialityExam.isMock();

        repository.getRandomQuestion(examSubject.getExamSubjectId(), specialityExam.getExamId(), formal)
                .subscribe(new BaseCommonObserver<RandomExamSubjectQuestion>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        postQuestionResult((ExamSubjectQuestion) null);
                    }

                    @Override
                    protected void onSuccess(RandomExamSubjectQuestion responseData) {
                        // A missing body or missing question is handled like a failure and posts a
                        // null question.
                        if (responseData == null || responseData.getExamQuestion() == null) {
                            postQuestionResult((ExamSubjectQuestion) null);
                        } else {

                            postQuestionResult(responseData.getExamQuestion());
                        }
                    }

                    private void postQuestionResult(ExamSubjectQuestion info) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("specialityExam", specialityExam);
                        // Replaces the subject's official question with a one-element list, which
                        // holds null when no question came back.
                        examSubject.setOfficialQuestion(Collections.singletonList(info));
                        data.put("examSubject", examSubject);
                        data.put("subjectIndex", index);
                        data.put("questionInfo", info);

                        questionLiveData.postValue(data);
                    }
                });

    }

}
