/*
 * Backs the pre-exam task flow. It loads the tasks for an enrolled specialty and the question
 * groups and questions for a subject, submits chosen questions, and publishes each outcome to its
 * own LiveData. Task lists and question lists are annotated in place before they are published:
 * tasks get a taskStatus from applyTaskStatus, and questions get uiStatus, content and hidden
 * flags from markQuestionUi. Observers can therefore render straight from those fields.
 */
package com.obrozo.gradetest.viewmodel;

import android.util.Pair;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.base.CommonResp;
import com.obrozo.gradetest.data.ChooseExamQuestion;
import com.obrozo.gradetest.data.EnrolledSpecialty;
import com.obrozo.gradetest.data.GradeSubjectGroup;
import com.obrozo.gradetest.data.GradeSubjectQuestion;
import com.obrozo.gradetest.data.PreTask;
import com.obrozo.gradetest.data.Question;
import com.obrozo.gradetest.data.QuestionGroup;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.ToastUtils;
import com.obrozo.lib.util.Triple;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PreTaskViewModel extends AbsViewModel {
    MutableLiveData<Triple<List<PreTask>, Boolean, String>> taskState = new MutableLiveData<>();
    MutableLiveData<Pair<Boolean, String>> submitResult = new MutableLiveData<>();
    MutableLiveData<List<GradeSubjectQuestion>> questionList = new MutableLiveData<>();
    MutableLiveData<Boolean> finished = new MutableLiveData<>();
    MutableLiveData<List<GradeSubjectGroup>> groupList = new MutableLiveData<>();

    @ViewModelInject
    public PreTaskViewModel(ApiRepository apiRepository) {
        this.repository = apiRepository;
    }

    public MutableLiveData<List<GradeSubjectGroup>> getGroupList() {
        return groupList;
    }

    public MutableLiveData<Triple<List<PreTask>, Boolean, String>> getTaskState() {
        return taskState;
    }

    public MutableLiveData<List<GradeSubjectQuestion>> getQuestionList() {
        return questionList;
    }

    /**
     * A failure publishes null, so observers of groupList must treat null as a failed load.
     */
    public void loadGroups(String subjectId) {
        repository.getGradeSubjectGroups(subjectId)
                .subscribe(new BaseProgressObserver<List<GradeSubjectGroup>>() {
                    @Override
                    protected void onSuccess(List<GradeSubjectGroup> data) {
                        groupList.setValue(data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        groupList.setValue(null);
                    }
                });
    }

    public MutableLiveData<Pair<Boolean, String>> getSubmitResult() {
        return submitResult;
    }

    public MutableLiveData<Boolean> getFinished() {
        return finished;
    }

    /**
     * Both paths publish a Triple. On failure it holds an empty list, false and the failure text,
     * set after the base observer's own failure handling. On success it holds the status-marked
     * list, whether that list is non-empty, and an empty message, or a fixed text when the list is
     * null or empty.
     */
    public void loadTasks(EnrolledSpecialty specialty) {
        repository.getPreTasks(specialty.getExamId()).subscribe(new BaseProgressObserver<List<PreTask>>() {

            @Override
            protected void onFailure(String message) {
                super.onFailure(message);
                Triple<List<PreTask>, Boolean, String> triple = Triple.of(Collections.emptyList(), false, message);
                taskState.setValue(triple);
            }

            @Override
            protected void onSuccess(List<PreTask> list) {
                applyTaskStatus(list, specialty);

                boolean hasData = !CollectionUtils.isNullOrEmpty(list);
                String msg = hasData ? "" : "数据异常";
                Triple<List<PreTask>, Boolean, String> triple = Triple.of(list, hasData, msg);
                taskState.setValue(triple);
            }
        });
    }

    /**
     * Status is chosen per task in priority order: a done task gets 1 even when locked, otherwise
     * exam status 3 or 4 gives 2, otherwise 0. Example: with exam status 4 a done task gets 1 and
     * an unfinished one gets 2. With exam status 1 the unfinished task gets 0.
     */
    private void applyTaskStatus(List<PreTask> taskList, EnrolledSpecialty enrolledSpecialty) {
        boolean taskLocked = enrolledSpecialty.getExamStatus() == 3 || enrolledSpecialty.getExamStatus() == 4;
        if (CollectionUtils.isNullOrEmpty(taskList)) {
            return;
        }

        for (PreTask task : taskList) {
            if (task.isDone()) {
                task.setTaskStatus(1);
            } else if (taskLocked) {
                task.setTaskStatus(2);
            } else {
                task.setTaskStatus(0);
            }
        }
    }

    /**
     * The value from getQrCode is cast to String but otherwise ignored. submitResult receives
     * (true, "") on success or (false, message) on failure.
     */
    public void loadDetail(String taskId) {
        repository.getQrCode(taskId).subscribe(new BaseProgressObserver() {

            @Override
            protected void onSuccess(Object o) {
                handleSuccess((String) o);
            }

            protected void handleSuccess(String data) {
                Pair pair = Pair.create(true, "");
                submitResult.setValue(pair);
            }

            @Override
            protected void onFailure(String message) {
                super.onFailure(message);
                Pair pair = Pair.create(false, message);
                submitResult.setValue(pair);
            }
        });
    }

    /**
     * Runs inside doOnNext on an RxJava 2 stream, which cannot emit null, so resp is non-null.
     * Outer entries or groups with no sub-list are skipped.
     */
    private void markQuestionUi(CommonResp<List<GradeSubjectQuestion>> resp, boolean preSubmit) {
        List<GradeSubjectQuestion> list = resp.getData();
        if (CollectionUtils.isNullOrEmpty(list)) {
            return;
        }

        for (GradeSubjectQuestion outer : list) {
            // Optional mode means the outer entry is neither grouped nor marked as requiring
            // questions. Combined with subjectType 2, it turns the whole group into a placeholder.
            boolean optionalMode = outer.getIsGroup() == 0 && outer.getIsQuestionRequired() == 0;

            if (CollectionUtils.isNullOrEmpty(outer.getQuestionGroupList())) {
                continue;
            }

            for (QuestionGroup group : outer.getQuestionGroupList()) {
                // The outer isGroup value is copied before the empty-list check, so every group
                // inherits it even when it has no questions.
                group.setIsGroup(outer.getIsGroup());

                if (CollectionUtils.isNullOrEmpty(group.getQuestionList())) {
                    continue;
                }

                boolean randomQuestions = outer.getSubjectType() == 2;
                boolean countReached = ExamUtil.isQuestionSelectionComplete(group.getQuestionList(),
                        group.getChooseQuestionNum(),
                        randomQuestions,
                        optionalMode);

                int listSize = group.getQuestionList().size();
                // Branches are checked in order and the first match wins: placeholder 4, required
                // 3, chosen 2, selection count reached 1, else 0. Example: in a non-random group
                // where countReached is true, a required question gets 3, a chosen one 2 and an
                // unchosen one 1.
                for (int index = 0; index < listSize; index++) {
                    Question question = group.getQuestionList().get(index);
                    if (optionalMode && randomQuestions) {
                        // Questions are drawn by the system: only the first one shows, as a placeholder
                        if (index != 0) {
                            question.setIsHidden(1);
                        }

                        // The content is replaced for every question in a placeholder group, the
                        // first one included. This method only sets isHidden to 1 and never clears
                        // it.
                        question.setQuestionContent("系统抽题");
                        question.setUiStatus(4);
                    } else if (question.getIsRequired() == 1) {
                        question.setUiStatus(3);
                    } else if (question.isChoose()) {
                        question.setUiStatus(2);
                    } else if (countReached) {
                        question.setUiStatus(1);
                    } else {
                        question.setUiStatus(0);
                    }
                }
            }
        }
    }

    /**
     * markQuestionUi runs before onSuccess, so questionList always receives data that is already
     * marked. A failure only shows a toast and leaves questionList unchanged.
     */
    public void loadQuestions(Map<String, String> params, boolean preSubmit) {
        repository.getGradeSubjectQuestions(params).doOnNext(commonResp -> markQuestionUi(commonResp, preSubmit)).subscribe(new BaseProgressObserver<List<GradeSubjectQuestion>>() {

            @Override
            protected void onSuccess(List<GradeSubjectQuestion> list) {
                questionList.setValue(list);
            }

            @Override
            protected void onFailure(String message) {
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * finished becomes true on success and false on failure. Because of the cast in onSuccess, the
     * success value must be a String or null.
     */
    public void submitQuestion(ChooseExamQuestion examQuestion) {
        repository.submitChooseQuestion(examQuestion).subscribe(new BaseCommonObserver() {

            @Override
            protected void onSuccess(Object o) {
                handleSuccess((String) o);
            }

            protected void handleSuccess(String data) {
                finished.setValue(true);
            }

            @Override
            protected void onFailure(String message) {
                finished.setValue(false);
            }
        });
    }
}
