/*
 * Shows the first image of a PreTask as a reading guide and, for unfinished tasks, holds the read
 * button back behind a countdown. start passes the task in the "preTask" extra. initData validates
 * it, wires the view model's state to the progress dialog and its submit result to handleResult,
 * then calls loadGuideImage. The countdown starts only once the image has loaded and the task is
 * not done. When it reaches zero the button turns enabled. A click calls loadDetail, and a
 * successful result posts PreTaskFinishEvent and closes the screen.
 */
package com.obrozo.gradetest.module.pretask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.obrozo.gradetest.App;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.PreTask;
import com.obrozo.gradetest.event.PreTaskFinishEvent;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.viewmodel.PreTaskViewModel;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.SystemBarUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 阅读指南
 */
public class PreTaskGradeGuideActivity extends Hilt_PreTaskGradeGuideActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.operator_tv)
    TextView operatorTv;

    @BindView(R.id.grade_guide_iv)
    ImageView gradeGuideIv;

    /**
     * Read from the intent in initData. The click handler and the image listener both use it.
     */
    private PreTask preTask;

    /**
     * interval emits its first tick at once, and onNext decrements before displaying. Tick k
     * therefore shows 60 - k, running from "60S" down to "1S". At tick 60, about 60 seconds in,
     * the value reaches 0 and the button is enabled.
     */
    private int countdown = 61;
    /**
     * Non-null while a countdown subscription exists. It is assigned in onSubscribe and cleared by
     * stopCountdown.
     */
    private Disposable countdownDisposable;

    private PreTaskViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pre_task_grade_guide;
    }

    private void startCountdown() {

        // If a countdown is already running, nothing happens, so a second onResourceReady cannot
        // start a parallel timer.
        if (countdownDisposable != null) return;

        // Ticks are produced on the io scheduler but observed on the main thread, because onNext
        // updates views.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                        --countdown;

                        if (countdown > 0) {
                            operatorTv.setText(StringUtil.format2("%dS 我已阅读", countdown));
                        } else {
                            // Disposing here stops further ticks, so countdown stays at 0 and the
                            // enable step runs once.
                            stopCountdown();
                            operatorTv.setText("我已阅读");
                            operatorTv.setBackgroundResource(R.drawable.btn_default_bg2);
                            operatorTv.setTextColor(Color.WHITE);
                            operatorTv.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e.getMessage(), false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Safe to call repeatedly. Clearing the field lets the guard in startCountdown accept a new
     * subscription.
     */
    private void stopCountdown() {
        if (countdownDisposable != null) {
            if (!countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
            countdownDisposable = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the interval so that it stops updating views after the activity is destroyed.
        stopCountdown();
    }

    /**
     * The "preTask" key must match the one read in initData with getSerializableExtra.
     */
    public static void start(Context context, PreTask preTask) {
        Intent intent = new Intent(context, PreTaskGradeGuideActivity.class);
        intent.putExtra("preTask", preTask);
        context.startActivity(intent);
    }

    /**
     * A state of 2 shows the progress dialog. Every other value dismisses it.
     */
    private void onStatusChanged(int state){
        if (state == 2) {
            showProgress(false);
        } else {
            dismissProgress();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        SystemBarUtils.setStatusBarLightMode(this, true);

        titleTv.setText(R.string.tasks_grade_guide);

        findViewById(R.id.back_rl).setOnClickListener(v -> finish());

        viewModel = new ViewModelProvider(this).get(PreTaskViewModel.class);
        viewModel.getState().observe(this, state -> onStatusChanged(state));
        viewModel.getSubmitResult().observe(this, result -> handleResult(result));

        this.preTask = (PreTask) getIntent().getSerializableExtra("preTask");

        // The null test here keeps isDone false for a missing task. The block below then handles
        // that case.
        boolean isDone = preTask != null && preTask.isDone();

        // A missing task or an empty image list shows a toast and closes the screen. The return
        // skips the button setup and the image load.
        if(preTask == null || CollectionUtils.isNullOrEmpty(preTask.getImageList())){
            showLongToast("数据异常");
            finish();
            return;
        }

        // A finished task gets a fixed label and no click listener. Its countdown never starts,
        // because onResourceReady checks isDone.
        if (isDone) {
            operatorTv.setText("我已阅读");
            operatorTv.setBackgroundResource(R.drawable.btn_unable_bg);
            operatorTv.setTextColor(Color.WHITE);
        } else {
            // FastClickFilter drops rapid repeat taps. The outcome of loadDetail arrives through
            // getSubmitResult into handleResult.
            operatorTv.setOnClickListener(v -> {
                if(FastClickFilter.isFastClick()) return;
                viewModel.loadDetail(preTask.getTaskId());
            });
        }

        loadGuideImage(preTask);
    }

    private void loadGuideImage(PreTask preTask){

        // The screen size is both the decode bound passed to override and the width cap used
        // later.
        Point point = App.getScreenSize();

        // Disk and memory caching are both off, so the image is fetched and decoded fresh on every
        // visit.
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(point.x, point.y);

        // Only the first URL in the image list is shown.
        Glide.with(this)
                .load(preTask.getImageList().get(0))
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A load failure shows a toast and closes the screen. Returning false
                        // leaves Glide's normal failure handling in place.
                        PreTaskGradeGuideActivity.this.showLongToast("考级指南加载失败");
                        finish();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The timer begins only after the image is ready, so the reading time
                        // counts from when it became visible.
                        if (!preTask.isDone()) {
                            startCountdown();
                        }
                        return false;
                    }
                })
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                        // Height follows the drawable's intrinsic height, and width is capped at
                        // the screen width. For a drawable reporting 1500x3000 on a screen 1080
                        // wide, the view becomes 1080x3000.
                        int maxWidth = point.x;

                        int height = resource.getIntrinsicHeight();
                        int width = resource.getIntrinsicWidth();

                        Logger.logInfo("height:" + height + ",width:" + width, false);

                        // The cast assumes the ImageView's parent is a LinearLayout. Any other
                        // parent type throws ClassCastException.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gradeGuideIv.getLayoutParams();

                        params.height = height;
                        params.width = Math.min(maxWidth, width);

                        gradeGuideIv.setLayoutParams(params);

                        gradeGuideIv.setImageDrawable(resource);
                    }
                });
    }

    private void handleResult(Pair<Boolean,String> result){

        // On success, PreTaskFinishEvent prompts PreTaskListActivity to reload its tasks before
        // this screen closes. On failure, the server message in second is shown as a toast.
        if (result.first) {
            EventBus.getDefault().post(new PreTaskFinishEvent());
            finish();
        } else {
            showShortToast(result.second);
        }
    }
}
