/*
 * Home tab showing a banner carousel and a paged list of enrollment batches, where a batch may
 * carry a countdown before enrollment opens. initData registers observers on the view model's
 * banner, batch and timer LiveData and then calls refresh, which requests the banner and page 1
 * together. Each loaded page goes through appendBatches. It alternates item types, advances
 * pageIndex, and starts or stops the view-model timer depending on whether any batch is still
 * counting down. The two loading flags let the pull-to-refresh spinner stop only after both
 * requests have answered.
 */
package com.obrozo.gradetest.module.index.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.geek.banner.Banner;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.adapter.EnrollAdapter;
import com.obrozo.gradetest.data.BannerTabData;
import com.obrozo.gradetest.data.Batch;
import com.obrozo.gradetest.data.GradeType;
import com.obrozo.gradetest.data.SysElement;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.module.auth.IdAuthActivity;
import com.obrozo.gradetest.module.common.ImageScannerActivity;
import com.obrozo.gradetest.module.common.XWebActivity;
import com.obrozo.gradetest.module.mock.MockExamListActivity;
import com.obrozo.gradetest.module.musicbasic.MusicBasicGradeActivity2;
import com.obrozo.gradetest.module.user.LoginActivity;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.util.GlideImageLoader;
import com.obrozo.gradetest.util.ToastUtils;
import com.obrozo.gradetest.viewmodel.IndexFragmentViewModel;
import com.obrozo.gradetest.widget.SimpleRVLoadMoreView;
import com.obrozo.gradetest.widget.XSwipeRefreshLayout;

import java.util.List;

public class IndexFragment extends Hilt_IndexFragment {

    @BindView(R.id.banner) Banner mBanner;

    @BindView(R.id.swipe_refresh_layout) XSwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.section_layout) LinearLayout sectionLayout;

    @BindView(R.id.grade_rv) RecyclerView mGradeRv;

    private IndexFragmentViewModel viewModel;

    private EnrollAdapter enrollAdapter;

    /**
     * Page number the next loadBatches call asks for. reloadFirstPage resets it to 1 and
     * appendBatches increments it, so onBatchesLoaded reads it to tell a first-page result from a
     * load-more result.
     */
    private int pageIndex = 1;

    /**
     * Both flags are set together in refresh and cleared by their own result callbacks;
     * stopRefreshingIfIdle needs both to be false.
     */
    private boolean bannerLoading;
    private boolean gradeListLoading;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Observers are tied to this fragment's lifecycle, so results and timer ticks stop
        // reaching it once it is destroyed.
        viewModel = new ViewModelProvider(this).get(IndexFragmentViewModel.class);
        viewModel.getBanner().observe(this, this::onBannerLoaded);
        viewModel.getBatches().observe(this, this::onBatchesLoaded);
        viewModel.getTimer().observe(this, this::tickCountDown);

        mSwipeRefreshLayout.setOnRefreshListener(this::refresh);

        mBanner.setBannerLoader(new GlideImageLoader());

        enrollAdapter = new EnrollAdapter();
        enrollAdapter.setLoadMoreView(new SimpleRVLoadMoreView(R.layout.layout_load_more));
        // The load-more callback asks for the current pageIndex, which already points one past the
        // last page received.
        enrollAdapter.setOnLoadMoreListener(this::loadNextPage, mGradeRv);
        // Without an item animator, the notifyItemChanged calls made on every countdown tick
        // rebind rows without a change animation.
        mGradeRv.setItemAnimator(null);
        mGradeRv.setAdapter(enrollAdapter);
        enrollAdapter.setOnItemClickListener(itemClickListener);

        // The spinner is switched on by hand because this first refresh is called directly, not
        // started by a swipe.
        mSwipeRefreshLayout.setRefreshing(true);

        refresh();
    }

    private void refresh() {
        bannerLoading = true;
        gradeListLoading = true;
        viewModel.loadBanner();
        reloadFirstPage();
    }

    // The refresh indicator stays until both the banner and the first page have arrived.
    private void stopRefreshingIfIdle() {
        if (bannerLoading || gradeListLoading) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void loadNextPage() {
        viewModel.loadBatches(pageIndex);
    }

    private boolean hasCountingDownBatch() {
        if (enrollAdapter == null || CollectionUtils.isNullOrEmpty(enrollAdapter.getData())) {
            return false;
        }
        for (Batch batch : enrollAdapter.getData()) {
            if (batch.getCountDownTime() > 0) {
                return true;
            }
        }
        return false;
    }

    private void reloadFirstPage() {
        pageIndex = 1;
        // Load-more stays off while page 1 reloads, so scrolling cannot ask for a later page
        // meanwhile; onBatchesLoaded turns it back on after a successful first page.
        enrollAdapter.setEnableLoadMore(false);
        viewModel.loadBatches(pageIndex);
    }

    /**
     * Each tick subtracts one from every positive countdown and rebinds that row. For example,
     * countdowns 2, 0, 1 become 1, 0, 0, then 0, 0, 0. The tick after that finds none positive and
     * stops the timer, so it stops one tick after the last countdown reaches zero.
     */
    private void tickCountDown(Long time) {
        boolean hasTimer = false;
        if (enrollAdapter != null && !CollectionUtils.isNullOrEmpty(enrollAdapter.getData())) {
            for (Batch batch : enrollAdapter.getData()) {
                if (batch.getCountDownTime() > 0) {
                    hasTimer = true;
                    batch.setCountDownTime(batch.getCountDownTime() - 1);
                    int position = enrollAdapter.getData().indexOf(batch);
                    enrollAdapter.notifyItemChanged(position);
                }
            }
        }
        if (!hasTimer) {
            viewModel.stopTimer();
        }
    }

    /**
     * The checks run in order. Exam instructions open with no login, music basics need only a
     * login, and mock exams need a login plus identity authentication.
     */
    @OnClick({R.id.mock_exam_layout, R.id.exam_instructions_layout, R.id.music_basic_layout})
    public void click(View view) {
        // exam instructions
        if (view.getId() == R.id.exam_instructions_layout) {
            String title = getString(R.string.grade_instructions_title);
            // The image address can be overridden through a JVM system property and otherwise
            // falls back to the built-in address.
            ImageScannerActivity.launch(getContext(), System.getProperty("exam.instructions.url", "https://static.example/exam/exam_instructions.png"), title);
            return;
        }
        if (!CommonUtils.isLoggedIn()) {
            LoginActivity.start(getContext());
            return;
        }

        // music basics
        if (view.getId() == R.id.music_basic_layout) {
            MusicBasicGradeActivity2.start(getContext(), 1);
            return;
        }

        if (!UserInfoSession.isAuthenticated()) {
            IdAuthActivity.launch(getContext(), false);
            return;
        }
        // mock exams
        if (view.getId() == R.id.mock_exam_layout) {
            MockExamListActivity.start(getContext());
        }
    }

    /**
     * Loading starts in initData, so the base class's lazy-load hooks have nothing to do here.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void stopLoad() {

    }

    @Override
    public void onDestroy() {
        if (viewModel != null) {
            // Stops the countdown timer so it does not keep ticking after the fragment is gone.
            viewModel.stopTimer();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner auto-plays only while the fragment is resumed; onResume starts it again.
        mBanner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBanner.startAutoPlay();
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Rapid repeated taps are dropped, and a logged-out user is sent to login first. A
            // batch still counting down shows a short toast instead of opening its enrollment
            // page.
            if (FastClickFilter.isFastClick()) {
                return;
            }
            if (!CommonUtils.isLoggedIn()) {
                LoginActivity.start(getContext());
                return;
            }

            Batch batch = enrollAdapter.getData().get(position);
            if (batch.getCountDownTime() > 0) {
                ToastUtils.showShort("报名还未开始");
                return;
            }
            openGradeWeb(batch.getBatchId(), batch.getNeedResidencePermit());
        }
    };

    private void openGradeWeb(String batchId, int needResidencePermit) {
        // The page address comes from the batch id, the common grade type and the batch's
        // residence-permit flag.
        String url = CommonUtils.buildUserEditUrl(batchId, GradeType.COMMON_GRADE, needResidencePermit);
        XWebActivity.start(getContext(), url);
    }

    /**
     * result.first carries an error message and is empty on success; result.second carries the
     * batches. On success, page 1 replaces the list and turns load-more back on, while later pages
     * are appended. On error, page 1 hides the section and a later page marks load-more as failed.
     * The final check shows the section again whenever the adapter still holds items, so a failed
     * refresh keeps an earlier list visible.
     */
    private void onBatchesLoaded(Pair<String, List<Batch>> result) {
        gradeListLoading = false;
        stopRefreshingIfIdle();
        if (TextUtils.isEmpty(result.first)) {
            if (pageIndex == 1) {
                if (sectionLayout.getVisibility() != View.VISIBLE) {
                    sectionLayout.setVisibility(View.VISIBLE);
                }
                appendBatches(true, result.second);
                enrollAdapter.setEnableLoadMore(true);
            } else {
                appendBatches(false, result.second);
            }
        } else {
            ToastUtils.showShort(result.first);
            if (pageIndex == 1) {
                if (sectionLayout.getVisibility() == View.VISIBLE) {
                    sectionLayout.setVisibility(View.GONE);
                }
            } else {
                enrollAdapter.loadMoreFail();
            }
        }
        if (!CollectionUtils.isNullOrEmpty(enrollAdapter.getData())) {
            if (sectionLayout.getVisibility() != View.VISIBLE) {
                sectionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onBannerLoaded(BannerTabData response) {
        bannerLoading = false;
        stopRefreshingIfIdle();
        // A null or empty banner leaves the previous images and click listener as they were.
        if (response == null || CollectionUtils.isNullOrEmpty(response.getBanner())) {
            return;
        }
        final List<SysElement> temp = response.getBanner();
        mBanner.loadImagePaths(temp);
        mBanner.setTag(true);
        // The listener captures this response's list, so a tapped position maps onto the image
        // that was just loaded.
        mBanner.setOnBannerClickListener(pos -> {
            SysElement element = temp.get(pos);
            String linkUrl = CommonUtils.buildNewsUrl(element.getH5url(), element.getLink());
            if (!TextUtils.isEmpty(linkUrl)) {
                XWebActivity.start(getContext(), linkUrl);
            }
        });
    }

    /**
     * resetPage replaces the adapter's data, and otherwise non-empty batches are appended.
     */
    private void appendBatches(boolean resetPage, List<Batch> batches) {
        int batchSize = batches == null ? 0 : batches.size();

        if (batchSize > 0) {
            // Item types alternate, continuing from the last item already shown.
            int startType = CollectionUtils.isNullOrEmpty(enrollAdapter.getData()) || resetPage ? -1 : enrollAdapter.getData().get(enrollAdapter.getData().size() - 1).getItemType();
            for (int i = 0; i < batchSize; i++) {
                Batch batch = batches.get(i);
                int type = (i + startType + 1) % 2;
                batch.setItemType(type);
            }
        }
        // pageIndex advances even for an empty page.
        pageIndex++;

        if (resetPage) {
            enrollAdapter.setNewData(batches);
        } else {
            if (batchSize > 0) {
                enrollAdapter.addData(batches);
            }
        }

        // A page with fewer than ten items counts as the last one and ends load-more. A full page
        // of ten completes the current load so the next page can be requested.
        if (batchSize < 10) {
            enrollAdapter.loadMoreEnd(resetPage);
        } else {
            enrollAdapter.loadMoreComplete();
        }

        // The timer runs only while at least one listed batch still has a positive countdown.
        if (hasCountingDownBatch()) {
            viewModel.startTimer();
        } else {
            viewModel.stopTimer();
        }
    }

}
