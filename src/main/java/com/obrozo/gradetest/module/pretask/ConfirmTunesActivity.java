/*
 * Shows the grade-subject question lists for an enrolled specialty, lets the examinee pick a
 * textbook group and choose questions, and submits the choice. initData reads the extras that
 * start puts in, subscribes to PreTaskViewModel and loads questions with no subject group. When
 * taskDone is false the screen is editable. The textbook row opens a group picker whose choice
 * reloads the questions, each adapter change re-checks the submit button, and submission goes
 * through a confirm dialog. When taskDone is true the same data is shown read-only. A true
 * finished value or a successful submitResult posts PreTaskFinishEvent and closes the screen.
 */
package com.obrozo.gradetest.module.pretask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.adapter.GradeSubjectAdapter;
import com.obrozo.gradetest.data.ChooseExamQuestion;
import com.obrozo.gradetest.data.EnrolledSpecialty;
import com.obrozo.gradetest.data.GradeSubjectGroup;
import com.obrozo.gradetest.data.GradeSubjectQuestion;
import com.obrozo.gradetest.data.Question;
import com.obrozo.gradetest.data.QuestionGroup;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.event.PreTaskFinishEvent;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.viewmodel.PreTaskViewModel;
import com.obrozo.gradetest.widget.dialog.GeneralDialog;
import com.obrozo.lib.util.SystemBarUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ConfirmTunesActivity extends Hilt_ConfirmTunesActivity {

    @BindView(R.id.confirm_tv)
    TextView confirmTv;
    @BindView(R.id.educational_material_tv)
    TextView educationalMaterialTv;
    @BindView(R.id.grade_subject_rv)
    RecyclerView gradeSubjectRv;

    @BindView(R.id.tv_title)
    TextView titleTv;

    @BindView(R.id.tip_tv)
    TextView tipTv;

    private EnrolledSpecialty enrolledSpecialty;
    private GradeSubjectAdapter gradeSubjectAdapter;
    private PreTaskViewModel viewModel;
    /**
     * Read from the taskDone extra. When true, the screen is read-only and the groups and finished
     * observers are never registered, so onMaterialsLoaded and onSubmitResult run only for an
     * unfinished task.
     */
    private boolean taskDone;

    public static void start(Context context, EnrolledSpecialty enrolledSpecialty, int isMock, boolean taskDone) {
        Intent intent = new Intent(context, ConfirmTunesActivity.class);
        intent.putExtra("examInfo", enrolledSpecialty);
        intent.putExtra("isMock", isMock);
        intent.putExtra("taskDone", taskDone);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_tunes;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        titleTv.setText(R.string.confirm_tunes_title);
        findViewById(R.id.return_iv).setOnClickListener(v -> finish());
        enrolledSpecialty = (EnrolledSpecialty) getIntent().getSerializableExtra("examInfo");
        // Without the specialty no request can be built, so the screen shows a toast and closes
        // before any observer or view setup.
        if (enrolledSpecialty == null) {
            showLongToast("数据异常");
            finish();
            return;
        }
        getIntent().getIntExtra("isMock", 0);
        taskDone = getIntent().getBooleanExtra("taskDone", false);
        viewModel = new ViewModelProvider(this).get(PreTaskViewModel.class);
        viewModel.getState().observe(this, state -> onPreTaskState(state));
        viewModel.getSubmitResult().observe(this, result -> onSubmitPairResult(result));
        viewModel.getQuestionList().observe(this, questionList -> onSubjectsLoaded(questionList));
        // The group picker and the finished result can only be reached while editing, so these
        // observers are registered only in that case.
        if (!taskDone) {
            viewModel.getGroupList().observe(this, groupList -> onMaterialsLoaded(groupList));
            viewModel.getFinished().observe(this, finished -> onSubmitResult(finished));
        }
        if (taskDone) {
            confirmTv.setText("您已提交");
            confirmTv.setTextColor(Color.WHITE);
            confirmTv.setBackgroundResource(R.drawable.bg_task_done);
        } else {
            confirmTv.setText("提交");
            confirmTv.setBackgroundResource(R.drawable.bg_task_waiting);
            confirmTv.setOnClickListener(v -> showConfirmDialog());
        }
        if (taskDone) {
            tipTv.setText("教材");
        } else {
            tipTv.setText("选择教材");
        }
        if (taskDone) {
            educationalMaterialTv.setEnabled(false);
            educationalMaterialTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            educationalMaterialTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_right_arrow_c9ccd6, 0);
            educationalMaterialTv.setEnabled(true);
            // A tap loads the subject groups for the specialty's gradeId; the list arrives in
            // onMaterialsLoaded, which opens the picker.
            educationalMaterialTv.setOnClickListener(v -> viewModel.loadGroups(enrolledSpecialty.getGradeId()));
        }
        // The adapter calls updateConfirmButton whenever a selection changes and gets taskDone to
        // decide whether rows can be changed.
        gradeSubjectAdapter = new GradeSubjectAdapter(() -> updateConfirmButton(), taskDone);
        gradeSubjectRv.setAdapter(gradeSubjectAdapter);
        // The first load passes an empty subjectGroupId, which buildSubmitParams leaves out of the
        // request.
        submitGradeSubjects(enrolledSpecialty, "");
    }

    private void onPreTaskState(int state) {
        if (state == 2) {
            showProgress(false);
        } else {
            dismissProgress();
        }
    }

    private void onSubmitResult(Boolean finished) {
        if (finished) {
            EventBus.getDefault().post(new PreTaskFinishEvent());
            finish();
        } else {
            showLongToast("网络异常");
        }
    }

    private void onSubjectsLoaded(List<GradeSubjectQuestion> gradeSubjectQuestions) {
        // A null or empty question list closes the screen with a toast, because the label below
        // reads the first entry.
        if (CollectionUtils.isNullOrEmpty(gradeSubjectQuestions)) {
            showLongToast("数据获取异常");
            finish();
            return;
        }
        gradeSubjectAdapter.setNewData(gradeSubjectQuestions);
        // The textbook row shows the group name of the first entry only.
        String subjectGroupName = gradeSubjectQuestions.get(0).getSubjectGroupName();
        educationalMaterialTv.setText(subjectGroupName);
        if (!taskDone) {
            updateConfirmButton();
        }
    }

    private void onMaterialsLoaded(List<GradeSubjectGroup> groups) {
        if (CollectionUtils.isNullOrEmpty(groups)) {
            showLongToast("获取教材信息异常");
            return;
        }
        showMaterialPicker(groups);
    }

    private void onSubmitPairResult(Pair<Boolean, String> result) {
        // result.first is unboxed, so a success leads to the event and finish, and a failure shows
        // result.second as the toast text.
        if (result.first) {
            EventBus.getDefault().post(new PreTaskFinishEvent());
            finish();
        } else {
            showShortToast(result.second);
        }
    }

    private void updateConfirmButton() {
        // The enabled state, text color and background are all chosen from one
        // isAllQuestionsChosen check, so they always agree.
        boolean confirmed = isAllQuestionsChosen();
        confirmTv.setEnabled(confirmed);
        confirmTv.setTextColor(confirmed ? Color.WHITE : getResources().getColor(R.color.text_color_y99));
        confirmTv.setBackgroundResource(confirmed ? R.drawable.bg_task_prepare : R.drawable.bg_task_waiting);
    }

    /**
     * Every question group needs at least chooseQuestionNum questions whose uiStatus is above 1.
     * Example: with a requirement of 2, statuses 2, 1, 3 give a count of 2 and pass, while 2, 1, 1
     * give 1 and the method returns false. Null or empty lists at any level count as satisfied.
     */
    private boolean isAllQuestionsChosen() {
        List<GradeSubjectQuestion> gradeAndSubjectList = gradeSubjectAdapter.getData();
        if (CollectionUtils.isNullOrEmpty(gradeAndSubjectList)) {
            return true;
        }
        for (GradeSubjectQuestion gradeSubjectQuestion : gradeAndSubjectList) {
            List<QuestionGroup> questionGroupList = gradeSubjectQuestion.getQuestionGroupList();
            if (CollectionUtils.isNullOrEmpty(questionGroupList)) {
                continue;
            }
            for (QuestionGroup questionGroup : questionGroupList) {
                List<Question> questionList = questionGroup.getQuestionList();
                if (CollectionUtils.isNullOrEmpty(questionList)) {
                    continue;
                }
                int count = 0;
                for (Question question : questionList) {
                    if (question.getUiStatus() > 1) {
                        count++;
                    }
                }
                // The first group that falls short ends the check, and the remaining groups are
                // skipped.
                if (count < questionGroup.getChooseQuestionNum()) {
                    return false;
                }
            }
        }
        return true;
    }

    private void showConfirmDialog() {
        GeneralDialog.Callback callback = new GeneralDialog.Callback() {
            @Override
            public void onConfirm() {
                // The submission is built from the adapter's current data when the user confirms,
                // so it includes the selections made up to that moment.
                List<GradeSubjectQuestion> data = gradeSubjectAdapter.getData();
                ChooseExamQuestion question = ExamUtil.buildChooseQuestion(enrolledSpecialty, data);
                viewModel.submitQuestion(question);
            }
        };
        GeneralDialog generalDialog = new GeneralDialog(this, "请确认勾选的考题是否正确，提交后考题不能更改", "取消", "确定", true, callback);
        generalDialog.show();
    }

    private Map<String, String> buildSubmitParams(EnrolledSpecialty enrolledSpecialty, String subjectGroupId) {
        // Initial capacity 6 matches the six keys this method can add.
        Map<String, String> params = new HashMap<>(6);
        params.put("batchId", enrolledSpecialty.getBatchId());
        params.put("examId", enrolledSpecialty.getExamId());
        params.put("examineeId", UserInfoSession.getExamineeId());
        // subjectGroupId is sent only when non-empty, so the first load goes out without it.
        if (!TextUtils.isEmpty(subjectGroupId)) {
            params.put("subjectGroupId", subjectGroupId);
        }
        params.put("gradeId", enrolledSpecialty.getGradeId());
        params.put("specialId", enrolledSpecialty.getSpecialtyId());
        return params;
    }

    private void submitGradeSubjects(EnrolledSpecialty enrolledSpecialty, String subjectGroupId) {
        Map<String, String> params = buildSubmitParams(enrolledSpecialty, subjectGroupId);
        // taskDone is passed along, so the view model can treat a finished task's questions as
        // read-only.
        viewModel.loadQuestions(params, taskDone);
    }

    private void showMaterialPicker(List<GradeSubjectGroup> groupList) {
        OptionsPickerBuilder builder = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            // 返回的分别是三个级别的选中位置
            GradeSubjectGroup subjectGroup = groupList.get(options1);
            // Picking a group reloads the questions for that subjectGroupId, and onSubjectsLoaded
            // replaces the adapter data and the textbook label.
            submitGradeSubjects(enrolledSpecialty, subjectGroup.getSubjectGroupId());
        });
        // 选择器的按钮与标题文字
        builder.setSubmitText("确定");
        builder.setCancelText("取消");
        builder.setTitleText("请选择教材");
        OptionsPickerView pickerView = builder.build();
        // Passing null for the second and third levels makes this a single-level picker, so only
        // options1 matters in the callback.
        pickerView.setPicker(groupList, null, null);
        pickerView.show();
    }
}
