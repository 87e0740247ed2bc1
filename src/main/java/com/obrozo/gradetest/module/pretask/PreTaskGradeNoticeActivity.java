/*
 * Lists a PreTask's notice lines as numbered items and, for unfinished tasks, keeps the read
 * button locked behind a countdown that starts at once. initData reads the "preTask" extra and
 * builds the rows through buildNotices. It wires view-model state to the progress dialog and
 * submit results to handleResult. A click calls loadDetail with the task id. Success posts
 * PreTaskFinishEvent and closes the screen, while failure shows the returned message.
 */
package com.obrozo.gradetest.module.pretask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.adapter.GradeNoticeAdapter;
import com.obrozo.gradetest.data.GradeNotice;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 考级通知
 */
public class PreTaskGradeNoticeActivity extends Hilt_PreTaskGradeNoticeActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.pre_task_rv)
    RecyclerView gradeNoticeRv;

    @BindView(R.id.operator_tv)
    TextView operatorTv;

    private GradeNoticeAdapter adapter;
    private PreTaskViewModel viewModel;

    /**
     * The first tick comes at once and is decremented before display. The label therefore counts
     * from "60S" down to "1S", and the button unlocks at tick 60, about a minute in.
     */
    private int countdown = 61;
    /**
     * Set in onSubscribe and cleared in stopCountdown. While it is non-null, startCountdown does
     * nothing.
     */
    private Disposable countdownDisposable;

    private PreTask preTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pre_task_grade_notice;
    }

    private void startCountdown() {

        if (countdownDisposable != null) return;

        // The interval runs on io, and each tick is handled on the main thread because onNext
        // changes the button.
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
                            // Disposing first stops the interval, so the unlock block below runs
                            // only once.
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
     * Can be called any number of times. Nulling the field reopens the guard in startCountdown.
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
        // Ends the subscription so ticks no longer reach a destroyed activity's views.
        stopCountdown();
    }

    /**
     * Pass the task under "preTask". initData reads it back with getSerializableExtra.
     */
    public static void start(Context context, PreTask preTask) {
        Intent intent = new Intent(context, PreTaskGradeNoticeActivity.class);
        intent.putExtra("preTask", preTask);
        context.startActivity(intent);
    }

    /**
     * A state of 2 shows the progress dialog. Any other state hides it.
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

        titleTv.setText(R.string.tasks_grade_notice);

        findViewById(R.id.back_rl).setOnClickListener(v -> finish());

        viewModel = new ViewModelProvider(this).get(PreTaskViewModel.class);
        viewModel.getState().observe(this, state -> onStatusChanged(state));
        viewModel.getSubmitResult().observe(this, result -> handleResult(result));

        PreTask preTask = (PreTask)getIntent().getSerializableExtra("preTask");

        // buildNotices returns an empty list for a missing task or empty content, so the adapter
        // always receives a non-null list.
        List<GradeNotice> notices = buildNotices(preTask);

        adapter = new GradeNoticeAdapter(notices);

        gradeNoticeRv.setAdapter(adapter);

        boolean isDone = preTask.isDone();

        // Stored in a field as well as used locally, so the instance keeps the task for the life
        // of the activity.
        this.preTask = preTask;

        // A finished task only gets the disabled-style label. No listener is attached and no
        // countdown runs.
        if (isDone) {
            operatorTv.setText("我已阅读");
            operatorTv.setBackgroundResource(R.drawable.btn_unable_bg);
            operatorTv.setTextColor(Color.WHITE);
        } else {
            operatorTv.setOnClickListener(v -> {
                if(FastClickFilter.isFastClick()) return;
                viewModel.loadDetail(preTask.getTaskId());
            });
            // There is no image to wait for here, so the countdown starts as soon as the screen is
            // set up.
            startCountdown();
        }
    }

    private void handleResult(Pair<Boolean,String> result){

        // Success notifies PreTaskListActivity through EventBus so it reloads, then closes this
        // screen.
        if (result.first) {
            EventBus.getDefault().post(new PreTaskFinishEvent());
            finish();
        } else {
            showShortToast(result.second);
        }
    }

    /**
     * Wraps each content string in a GradeNotice with a 1-based index and a last flag. For three
     * lines the indexes are 1, 2 and 3, and only the third has last set to true.
     */
    private List<GradeNotice> buildNotices(PreTask preTask) {

        if(preTask == null || CollectionUtils.isNullOrEmpty(preTask.getContent())){
            return Collections.emptyList();
        }

        int size = preTask.getContent().size();
        List<GradeNotice> notices = new ArrayList<>(size);
        for (int i = 0 ; i < size ; ++i) {
            GradeNotice gradeNotice = new GradeNotice();
            gradeNotice.setContent(preTask.getContent().get(i));
            gradeNotice.setIndex(i + 1);
            gradeNotice.setLast(i + 1 == size);
            notices.add(gradeNotice);
        }

        return notices;
    }

}
