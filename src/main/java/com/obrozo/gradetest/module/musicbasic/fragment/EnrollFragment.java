/*
 * Shows music-basic exam batches in a swipe-to-refresh list and handles taps on them. Both
 * onResume and pull-to-refresh call loadExams on the view model. The view model's batches LiveData
 * then feeds updateBatches, which swaps the adapter data and stops the spinner. initPage relies on
 * rootView2, which onCreateView takes from the superclass view. onItemClick chooses between an
 * instructions image, the login screen, a not-open-yet toast and the user-edit web page.
 */
package com.obrozo.gradetest.module.musicbasic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.adapter.MusicBasicEnrollAdapter;
import com.obrozo.gradetest.data.Batch;
import com.obrozo.gradetest.data.GradeType;
import com.obrozo.gradetest.module.common.ImageScannerActivity;
import com.obrozo.gradetest.module.common.XWebActivity;
import com.obrozo.gradetest.module.user.LoginActivity;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.viewmodel.MusicBasicViewModel;
import com.obrozo.gradetest.widget.XSwipeRefreshLayout;

import java.util.List;

public class EnrollFragment extends Hilt_EnrollFragment<MusicBasicViewModel> implements BaseQuickAdapter.OnItemClickListener {

    private MusicBasicEnrollAdapter adapter;
    /**
     * View returned by the superclass onCreateView; initPage finds the refresh layout and the list
     * inside it.
     */
    private View rootView2;
    private XSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Builds the placeholder the adapter shows while its data list is empty, with a message and an
     * icon drawn above the text.
     */
    private void showEmptyView(BaseQuickAdapter adapter, RecyclerView recyclerView) {
        View emptyView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_enroll_empty, recyclerView, false);
        TextView tv = emptyView.findViewById(R.id.tv);
        tv.setText("暂无考试报名");
        tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_wu, 0, 0);
        adapter.setEmptyView(emptyView);
    }

    private void refreshData() {
        ((MusicBasicViewModel) viewModel).loadExams();
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        refreshLayout = rootView2.findViewById(R.id.refresh_layout);
        // Pull-to-refresh only asks for a reload; updateBatches clears the spinner once new
        // batches arrive.
        refreshLayout.setOnRefreshListener(() -> refreshData());

        recyclerView = rootView2.findViewById(R.id.recyclerView);
        adapter = new MusicBasicEnrollAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        showEmptyView(adapter, recyclerView);

        ((MusicBasicViewModel) viewModel).getBatches().observe(EnrollFragment.this, this::updateBatches);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView2 = super.onCreateView(inflater, container, savedInstanceState);
        return rootView2;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void stopLoad() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.music_basic_enroll_fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The checks run in order. An item of type 1 opens the instructions image even for
        // logged-out users; otherwise login, the fast-click filter and the countdown are checked
        // before the web page opens.
        Batch batch = (Batch) this.adapter.getData().get(position);
        if (batch.getItemType() == 1) {
            //点击流程说明
            ImageScannerActivity.launch(getContext(), System.getProperty("musicBasic.instructions.url", "https://cdn.example/exam_instructions_musicbasis_mini.png"), "音基流程说明");
            return;
        }
        if(!CommonUtils.isLoggedIn()){
            LoginActivity.start(getContext());
            return;
        }
        if (FastClickFilter.isFastClick()) {
            return;
        }
        // A positive countdown means enrollment has not opened: 30 shows the toast, while 0 or
        // less falls through to the edit page.
        if (batch.getCountDownTime() > 0) {
            showLongToast("报名还未开始");
            return;
        }
        String url = CommonUtils.buildUserEditUrl(batch.getBatchId(), GradeType.MUSIC_BASIC_GRADE, batch.getNeedResidencePermit());
        XWebActivity.start(getContext(), url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fetched again after returning from the login or
        // web page.
        refreshData();
    }


    /**
     * LiveData observer for the batches; an empty list makes the adapter show the empty view set
     * up in showEmptyView.
     */
    private void updateBatches(List<Batch> batches) {
        adapter.setNewData(batches);
        refreshLayout.setRefreshing(false);
    }
}
