/*
 * Lists the pre-tasks for an enrolled specialty and opens a screen suited to each task type. start
 * passes the specialty and mock flag as extras. initData validates the specialty, attaches the
 * adapter, observes the view model and calls loadTasks. handleTasks diffs new results into the
 * list or closes on error. A PreTaskFinishEvent from a task screen triggers a reload, keeping task
 * statuses current.
 */
package com.obrozo.gradetest.module.pretask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.adapter.PreTaskAdapter;
import com.obrozo.gradetest.data.EnrolledSpecialty;
import com.obrozo.gradetest.data.PreTask;
import com.obrozo.gradetest.event.PreTaskFinishEvent;
import com.obrozo.gradetest.viewmodel.PreTaskViewModel;
import com.obrozo.lib.util.SystemBarUtils;
import com.obrozo.lib.util.Triple;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 预备任务列表
 */
public class PreTaskListActivity extends Hilt_PreTaskListActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.title_tv)
    TextView headTitle;

    @BindView(R.id.pre_task_rv)
    RecyclerView preTaskRv;

    @BindView(R.id.top_tv)
    TextView topTv;

    private PreTaskViewModel viewModel;

    private PreTaskAdapter adapter;

    private EnrolledSpecialty specialty;

    /**
     * Taken from the "isMock" extra, defaulting to 0, and forwarded unchanged to
     * ConfirmTunesActivity.
     */
    private int mockMode;

    public static void start(Context context, EnrolledSpecialty specialty, int isMock) {
        Intent intent = new Intent(context, PreTaskListActivity.class);
        intent.putExtra("examInfo", specialty);
        intent.putExtra("isMock", isMock);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pre_task_list;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        PreTask preTask = this.adapter.getData().get(position);

        // Tasks whose status is 2 ignore taps.
        if (preTask.getTaskStatus() == 2) {
            return;
        }

        // Types are checked in order: examinee notice, then grade guide, then subject choice. A
        // task matching none of them does nothing.
        if (preTask.isExamineeNotice()) {
            PreTaskGradeNoticeActivity.start(this, preTask);
        } else if (preTask.isGradeGuide()) {
            PreTaskGradeGuideActivity.start(this, preTask);
        } else if (preTask.isChooseSubjectQuestion()) {
            ConfirmTunesActivity.start(this, specialty, mockMode, preTask.isDone());
        }
    }

    /**
     * A state of 2 shows the progress dialog. Any other value hides it.
     */
    private void onStatusChanged(Integer state){
        if (state.intValue() == 2) {
            showProgress(false);
        } else {
            dismissProgress();
        }
    }

    /**
     * Delivered on the main thread. useEventBus returns true, which this subscriber depends on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreTaskFinishEvent(PreTaskFinishEvent event) {

        // Skips the reload if initData closed the screen before storing the specialty.
        if (specialty == null) return;

        viewModel.loadTasks(specialty);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        SystemBarUtils.setStatusBarLightMode(this, true);

        headTitle.setText(R.string.tasks_title);

        findViewById(R.id.back_rl).setOnClickListener(v -> finish());

        EnrolledSpecialty enrolledSpecialty = (EnrolledSpecialty) getIntent().getSerializableExtra("examInfo");

        // Without a specialty there is nothing to load, so the screen shows a toast and closes.
        if(enrolledSpecialty == null){
            showLongToast("数据异常");
            finish();
            return;
        }

        this.specialty = enrolledSpecialty;
        mockMode = getIntent().getIntExtra("isMock", 0);

        adapter = new PreTaskAdapter();
        adapter.setOnItemClickListener(this);
        preTaskRv.setAdapter(adapter);

        viewModel = new ViewModelProvider(this).get(PreTaskViewModel.class);
        // Task results and loading state both come from PreTaskViewModel, and observing them is
        // tied to this activity's lifecycle.
        viewModel.getTaskState().observe(this, triple -> handleTasks(triple));
        viewModel.getState().observe(this, state -> onStatusChanged(state));

        viewModel.loadTasks(enrolledSpecialty);
    }

    /**
     * second is the success flag. When it is true, the list in first is diffed into the adapter.
     * When it is false, the message in third is shown and the screen closes.
     */
    private void handleTasks(Triple<List<PreTask>,Boolean,String> result){
        if (result.second) {
            adapter.setDataWithDiff(result.first);
        } else {
            showShortToast(result.third);
            finish();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
