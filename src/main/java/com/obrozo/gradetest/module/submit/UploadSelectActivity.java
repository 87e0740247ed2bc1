/*
 * Lets the user pick exam records from grouped lists and submit them. The record groups arrive
 * through a sticky DeliverRecords4UploadSelect event. prepareRecords presets their selection and
 * fills in video info, and UploadSelectAdapter then shows them, with its selection callback
 * enabling or dimming the submit button. Submitting runs validation, then an optional warning
 * dialog, then a confirm dialog, before each chosen record is marked, saved and submitted; after
 * that the page finishes. With forceSubmit set, the back key and the return icon do nothing, so
 * the page closes only after an upload or a CloseUploadSelectPageEvent.
 */
package com.obrozo.gradetest.module.submit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.adapter.UploadSelectAdapter;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.event.CloseUploadSelectPageEvent;
import com.obrozo.gradetest.event.DeliverRecords4UploadSelect;
import com.obrozo.gradetest.module.video.SingleVideoPlayActivity;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.widget.dialog.GeneralDialog;
import com.obrozo.lib.util.SystemBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待提交页面
 */
public class UploadSelectActivity extends Hilt_UploadSelectActivity {

    @BindView(R.id.upload_select_empty_layout)
    View emptyLayout;
    @BindView(R.id.return_iv)
    View mReturnIv;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.upload_select_rv)
    RecyclerView mRv;
    @BindView(R.id.upload_select_submit_tv)
    TextView submitTv;

    /**
     * Assigned only when a non-empty list arrives and stays null otherwise; updateSubmitButton is
     * never reached in that case.
     */
    private List<List<ExamRecord>> recordGroups;

    /**
     * Taken from the delivered event and handed to SingleVideoPlayActivity when a record's action
     * is tapped.
     */
    private boolean singleSubject;
    /**
     * When true, the return icon is hidden and back presses are swallowed.
     */
    private boolean forceSubmit;
    private boolean isMockMode;

    /**
     * The extra keys must match those read in initData, and a rapid repeat call is dropped by
     * FastClickFilter.
     */
    public static void start(Context context, boolean forceUpload, boolean isMock) {
        if (FastClickFilter.isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, UploadSelectActivity.class);
        intent.putExtra("forceSubmit", forceUpload);
        intent.putExtra("isMock", isMock);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        forceSubmit = getIntent().getBooleanExtra("forceSubmit", false);
        isMockMode = getIntent().getBooleanExtra("isMock", false);
        if (forceSubmit) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout while making it
            // untappable.
            mReturnIv.setVisibility(View.INVISIBLE);
        } else {
            mReturnIv.setOnClickListener(v -> {
                if (FastClickFilter.isFastClick()) {
                    return;
                }

                exit();
            });
        }

        // One string serves as both the page title and the submit button text, chosen by mock
        // mode.
        String title = getString(isMockMode ? R.string.simulate_upload : R.string.submit_text);
        mTitleTv.setText(title);
        submitTv.setText(title);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Sticky delivery hands over the last posted record groups even if they were posted before
     * this page subscribed. MAIN keeps the view work on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeliverRecords4UploadSelect(DeliverRecords4UploadSelect event) {
        this.singleSubject = event.singleSubject;
        showRecords(event.recordGroups);
    }

    private void showRecords(List<List<ExamRecord>> recordList) {
        // A null list counts as empty. With no records, no adapter is set and emptyLayout and the
        // submit button are left as they are.
        if (recordList == null) {
            recordList = new ArrayList<>(0);
        }

        if (recordList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);

            // Records are prepared before the adapter is built, so it sees the initial selection
            // and the video info.
            recordGroups = recordList;
            prepareRecords();

            UploadSelectAdapter adapter = new UploadSelectAdapter(this, recordGroups, new UploadSelectAdapter.Callback() {
                @Override
                public void onRecordSelected(ExamRecord record) {
                    updateSubmitButton();
                }

                @Override
                public void onRecordAction(ExamRecord record) {
                    // The record's getAllowExit() value is passed to the player as its exam flag.
                    boolean exam = record.getAllowExit();
                    SingleVideoPlayActivity.start(UploadSelectActivity.this, record.getId(), singleSubject, exam);
                }
            });
            mRv.setAdapter(adapter);
            // Sets the button's first state from the preselection done in prepareRecords.
            updateSubmitButton();
        }
    }

    private void prepareRecords() {
        if (CollectionUtils.isNullOrEmpty(recordGroups)) {
            return;
        }
        for (List<ExamRecord> records : recordGroups) {
            if (CollectionUtils.isNullOrEmpty(records)) {
                continue;
            }
            for (ExamRecord record : records) {
                // Records whose getAllowExit() is false start selected and the rest start
                // unselected. For example, a group of [false, true] starts as [selected,
                // unselected].
                boolean exam = record.getAllowExit();
                if (!exam) {
                    record.selected = true;
                } else {
                    record.selected = false;
                }
                // Missing video info is read from the database here, so later steps can take it
                // from the record itself.
                if (record.getVideoInfo() == null) {
                    record.setVideoInfo(DbManager.getInstance().getVideoInfoByRecord(record));
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_select;
    }

    private void updateSubmitButton() {
        // The selection is captured now, so the click handler submits exactly this list. Every
        // selection change must therefore call this method again, as onRecordSelected does.
        List<ExamRecord> records = ExamUtil.pickSelectedRecords(recordGroups);
        if (records.size() > 0) {
            submitTv.setAlpha(1f);
            submitTv.setOnClickListener(v -> {
                // Filtered per view id, unlike the global filter used by the other taps.
                if (FastClickFilter.isFastClick(v.getId())) {
                    return;
                }

                checkAndSubmit(records);
            });
        } else {
            submitTv.setAlpha(0.5f);
            submitTv.setOnClickListener(null);
        }
    }

    private void checkAndSubmit(List<ExamRecord> records) {
        // Validation runs synchronously on the UI thread between showing and dismissing the
        // progress indicator. An invalid set stops here without opening any dialog from this
        // method.
        showProgress(false);
        boolean allValid = ExamUtil.allRecordsValid(records);
        dismissProgress();
        if (!allValid) {
            return;
        }

        // An empty warning goes straight to the confirmation; otherwise, confirming the warning
        // dialog leads to the same confirmation.
        String warning = ExamUtil.buildAbnormalSubjectsWarning(records);
        if (TextUtils.isEmpty(warning)) {
            showSubmitConfirm(records);
        } else {
            new GeneralDialog(activity, warning, new GeneralDialog.Callback() {
                @Override
                public void onConfirm() {
                    showSubmitConfirm(records);
                }
            }).show();
        }
    }

    private void showSubmitConfirm(List<ExamRecord> records) {
        // Mock mode says the video is a simulation and not an official exam basis; otherwise the
        // text warns that the videos cannot be changed once submitted.
        String title = isMockMode
                ? "提交的视频为模拟视频，不作为正式考试依据（不影响最终成绩）"
                : "提交后不可更换视频，是否确定提交所选视频？";
        new GeneralDialog(activity, title, new GeneralDialog.Callback() {
            @Override
            public void onConfirm() {
                uploadRecords(records);
            }
        }).show();
    }

    private void uploadRecords(List<ExamRecord> records) {
        // Keeps a quick second confirm from running the submit loop twice.
        if (FastClickFilter.isFastClick()) {
            return;
        }

        for (ExamRecord record : records) {
            // Each record gets upload status 1 and is saved to the database before submitRecord is
            // called with false; the page finishes once the loop ends.
            record.setUploadStatus(1);
            DbManager.getInstance().updateExamRecord(record);
            ExamUtil.submitRecord(record, false);
        }
        exit();
    }

    private void exit() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // With forceSubmit set, back does nothing.
        if (forceSubmit) return;
        exit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through onBackPressed and consumes it, so the default back handling
        // never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Not sticky: it only closes a page that is already subscribed when the event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUploadSelectPageEvent(CloseUploadSelectPageEvent event) {
        exit();
    }
}
