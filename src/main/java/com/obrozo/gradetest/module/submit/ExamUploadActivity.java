/*
 * Shows the submission status of one exam's records and keeps each row current from upload events.
 * start opens the activity and posts that exam's submitted records, sorted, as a sticky
 * DeliverUploadDataEvent. The sticky subscriber receives the records once the activity registers
 * with EventBus and builds the adapter from them. Later start, progress and success/failure events
 * go through updateRecord to the adapter, and CommitMarkFailEvent messages appear as toasts. Until
 * records arrive, or when there are none, the adapter is null and the upload handlers drop their
 * events.
 */
package com.obrozo.gradetest.module.submit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.adapter.ExamUploadAdapter;
import com.obrozo.gradetest.base.BaseActivity;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.event.CommitMarkFailEvent;
import com.obrozo.gradetest.event.DeliverUploadDataEvent;
import com.obrozo.gradetest.event.UploadProgressEvent;
import com.obrozo.gradetest.event.UploadStartEvent;
import com.obrozo.gradetest.event.UploadSuccessFailEvent;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.util.ToastUtils;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.SystemBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamUploadActivity extends BaseActivity {

    @BindView(R.id.btn_return)
    ImageButton mReturnIv;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.layout_empty)
    View emptyLayout;

    private ExamUploadAdapter adapter;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exam_upload;
    }

    public static void start(Context context, String examId) {
        // A fast repeated tap returns before anything is started or posted.
        if (FastClickFilter.isFastClick()) return;
        context.startActivity(new Intent(context, ExamUploadActivity.class));
        // Posting after startActivity still reaches the new screen, because EventBus hands the
        // last sticky event of a type to a sticky subscriber when that subscriber registers.
        List<ExamRecord> examRecords = DbManager.getInstance().getSubmittedRecordsSorted(examId);
        EventBus.getDefault().postSticky(new DeliverUploadDataEvent(examRecords));
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDeliverUploadDataEvent(DeliverUploadDataEvent event) {
        // Every delivery, including a repeat of the sticky event, replaces the adapter with a
        // fresh one.
        showRecords(event.records);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToastErrorMsg(CommitMarkFailEvent event) {
        ToastUtils.showShort(event.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadProgressEvent(UploadProgressEvent event) {
        // Events are dropped when there is no adapter yet or the record has no id, since
        // updateRecord calls the adapter directly.
        if (adapter == null || event.getRecord() == null || event.getRecord().getId() == null) {
            return;
        }
        updateRecord(event.getRecord());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadStartEvent(UploadStartEvent event) {
        if (adapter == null || event.getRecord() == null || event.getRecord().getId() == null) {
            return;
        }
        updateRecord(event.getRecord());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadSuccessFailEvent(UploadSuccessFailEvent event) {
        if (adapter == null || event.record == null || event.record.getId() == null) {
            return;
        }
        // Only the success/failure event is logged; start and progress events update the row
        // without logging.
        Logger.logInfo(StringUtil.format2("%s onUploadSuccessFailEvent: record=%s", logTag, ExamUtil.describeRecord(event.record)),
                false);
        updateRecord(event.record);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        mReturnIv.setOnClickListener(v -> finish());
        mTitleTv.setText("提交状态");
    }

    /**
     * 刷新记录
     */
    private void showRecords(List<ExamRecord> examRecords) {
        // A null list is treated as empty.
        if (examRecords == null) {
            examRecords = new ArrayList<>();
        }
        // With no records, the empty layout keeps the visibility it was inflated with and no
        // adapter is created.
        if (examRecords.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            //填充已加载的videoInfo
            for (ExamRecord record : examRecords) {
                // Video info is loaded from the database only for records that lack it, before the
                // adapter receives the list.
                if (record.getVideoInfo() == null) {
                    record.setVideoInfo(DbManager.getInstance().getVideoInfoByRecord(record));
                }
            }
            adapter = new ExamUploadAdapter(this, examRecords);
            mRv.setAdapter(adapter);
        }
    }

    private void updateRecord(ExamRecord record) {
        // Callers have already checked that adapter is not null.
        adapter.notifyRecordChanged(record);
    }


}
