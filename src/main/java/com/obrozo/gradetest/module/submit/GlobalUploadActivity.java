/*
 * Lists every submitted record from the database as the global upload queue and keeps each row
 * current from upload events. initData loads the records once and builds the adapter. Start,
 * progress and success/failure events go to updateRecord, which tells the adapter whether the
 * update came from progress. updateRecord also shows the empty layout when a finished upload
 * leaves the adapter with no items. The screen reuses the exam upload layout under a different
 * title.
 */
package com.obrozo.gradetest.module.submit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.adapter.GlobalUploadAdapter;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.event.CommitMarkFailEvent;
import com.obrozo.gradetest.event.UploadProgressEvent;
import com.obrozo.gradetest.event.UploadStartEvent;
import com.obrozo.gradetest.event.UploadSuccessFailEvent;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.util.ToastUtils;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.SystemBarUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GlobalUploadActivity extends Hilt_GlobalUploadActivity {
    @BindView(R.id.btn_return)
    View mReturnIv;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.layout_empty)
    View emptyLayout;

    private GlobalUploadAdapter adapter;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exam_upload;
    }

    /**
     * 加载上传队列
     */
    private void loadUploadRecords() {
        // size() is called on the result at once, so getSubmittedRecords must return a non-null
        // list.
        List<ExamRecord> submittedRecords = DbManager.getInstance().getSubmittedRecords();
        if (submittedRecords.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            //填充已加载的videoInfo
            for (ExamRecord record : submittedRecords) {
                if (record.getVideoInfo() == null) {
                    record.setVideoInfo(DbManager.getInstance().getVideoInfoByRecord(record));
                }
            }
            // With no records, the adapter stays null, every upload event is dropped and the empty
            // layout keeps its inflated visibility.
            adapter = new GlobalUploadAdapter(this, submittedRecords);
            mRv.setAdapter(adapter);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, GlobalUploadActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToastErrorMsg(CommitMarkFailEvent event) {
        ToastUtils.showShort(event.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadProgressEvent(UploadProgressEvent event) {
        // Events are dropped when there is no adapter or the record has no id, since updateRecord
        // calls the adapter directly.
        if (adapter == null || event.getRecord() == null || event.getRecord().getId() == null) {
            return;
        }
        // Only progress events pass true as fromProgress.
        updateRecord(event.getRecord(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadStartEvent(UploadStartEvent event) {
        if (adapter == null || event.getRecord() == null || event.getRecord().getId() == null) {
            return;
        }
        updateRecord(event.getRecord(), false);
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
        updateRecord(event.record, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        mReturnIv.setOnClickListener(v -> finish());
        mTitleTv.setText("上传任务");
        loadUploadRecords();
    }

    /**
     * 刷新记录
     */
    private void updateRecord(ExamRecord record, boolean fromProgress) {
        // Example: a record arrives with status 5 or 6, and refreshRecord leaves the adapter with
        // 0 items, so the empty layout becomes visible. Any other status never shows the empty
        // layout, even when the adapter is empty.
        adapter.refreshRecord(record, fromProgress);
        int status = record.getUploadStatus();
        boolean uploadFinish = status == 5 || status == 6;
        if (uploadFinish && adapter.getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
