/*
 * Lists exam records with pull-to-refresh. initData sets up the title, the back button and the
 * view model, observes the record list and the load result, attaches the adapter with an empty
 * view, and then starts the first load. A refresh gesture starts the same load. showGrades
 * replaces the adapter's items and stops the spinner, and hideRefreshing stops it whatever the
 * result value. Tapping a row, or the adapter's Callback, opens the subjects screen for that exam
 * id. The empty view's button posts an event and closes this screen.
 */
package com.obrozo.gradetest.module.graderecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.adapter.GradeRecordAdapter;
import com.obrozo.gradetest.data.ExamDetail;
import com.obrozo.gradetest.event.GoExamFragmentEvent;
import com.obrozo.gradetest.module.enrolledsubject.SubjectsActivity;
import com.obrozo.gradetest.viewmodel.GradeRecordViewModel;
import com.obrozo.lib.util.SystemBarUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GradeRecordActivity extends Hilt_GradeRecordActivity implements GradeRecordAdapter.Callback,
        BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.tv_grade_record_title)
    TextView mTitleTv;
    @BindView(R.id.srl_refresh_records)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_grade_record)
    RecyclerView mGradeRecordRv;

    private GradeRecordViewModel viewModel;
    private GradeRecordAdapter adapter;

    private void refreshGrades() {
        viewModel.loadExamRecords();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, GradeRecordActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_grade_record;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Uses the field adapter rather than the parameter that shadows it, and takes the position
        // as a direct index into its data list.
        String examId = this.adapter.getData().get(position).getExamId();
        SubjectsActivity.startSubjectsDefault(this, examId, false);
    }

    /**
     * The Boolean is ignored, so any load result ends the refresh indicator.
     */
    private void hideRefreshing(Boolean o) {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void showGrades(List<ExamDetail> examDetails) {
        adapter.setNewData(examDetails);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        mTitleTv.setText(R.string.title_grade_record);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        // ViewModelProvider scopes the view model to this activity, so the same instance is reused
        // across configuration changes. It must exist before refreshGrades, at the end, calls into
        // it.
        viewModel = new ViewModelProvider(this).get(GradeRecordViewModel.class);
        viewModel.getExamDetails().observe(this, this::showGrades);
        viewModel.getRecordLoadResult().observe(this, this::hideRefreshing);
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshGrades);
        adapter = new GradeRecordAdapter(this, this);
        adapter.setOnItemClickListener(this);
        // With the empty view set, the adapter shows it in place of rows when the record list is
        // empty.
        setupEmptyView(adapter, mGradeRecordRv);
        mGradeRecordRv.setAdapter(adapter);
        refreshGrades();
    }

    /**
     * 没有成绩记录时显示的界面
     */
    private void setupEmptyView(GradeRecordAdapter adapter, RecyclerView rv) {
        // Inflated with rv as the parent for layout params but not attached to it, because the
        // adapter places the view itself.
        View emptyView  = LayoutInflater.from(rv.getContext())
                .inflate(R.layout.grade_record_empty_list_layout, rv, false);
        TextView tv = emptyView.findViewById(R.id.tv_empty);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_file_stroke, 0, 0);
        View goExam = emptyView.findViewById(R.id.tv_go_exam);
        // Posts a GoExamFragmentEvent on the default EventBus for any subscriber to handle, then
        // finishes this activity.
        goExam.setOnClickListener(v -> {
            EventBus.getDefault().post(new GoExamFragmentEvent());
            finish();
        });
        adapter.setEmptyView(emptyView);
    }

    /**
     * Same navigation as a row tap, reached through the adapter's Callback instead of item clicks.
     */
    @Override
    public void onExamSelected(String examId) {
        SubjectsActivity.startSubjectsDefault(this, examId, false);
    }
}
