/*
 * Shows each subject of one exam as a list row whose action area changes with the subject's
 * status. setExam copies the exam's subject list into the adapter and then either rebinds every
 * row or sends a payload that only refreshes the status area, depending on whether subject
 * identity or content changed. Each row holder inflates a status-specific layout, builds the
 * matching BtnLayout0 subclass by reflection and attaches one of its click listeners. The
 * listeners read the holder's current subject and the adapter's exam when clicked. Starting an
 * exam or opening a subject is handed to the Callback, while the upload, playback and submission
 * screens are launched directly.
 */
package com.obrozo.gradetest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.ExamSubject;
import com.obrozo.gradetest.data.SpecialityExam;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.module.enrolledsubject.SubjectStatus;
import com.obrozo.gradetest.module.enrolledsubject.widgt.BtnLayout0;
import com.obrozo.gradetest.module.submit.ExamUploadActivity;
import com.obrozo.gradetest.module.video.SingleVideoPlayActivity;
import com.obrozo.gradetest.module.video.SubmittedFullScreenPlayActivity;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.util.TimeUtil;
import com.obrozo.gradetest.util.ToastUtils;
import com.obrozo.lib.log.Logger;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder> {

    private String TAG = SubjectAdapter.class.getSimpleName();
    private Context context;
    /**
     * Adapter-owned list that is refilled from the exam on every setExam; row positions index into
     * this list.
     */
    private List<ExamSubject> subjects;
    private Callback callback;
    /**
     * Null until setExam is first called; rows only exist after that call because subjects starts
     * empty, so the click listeners see the exam that was last set.
     */
    private SpecialityExam exam;

    public SubjectAdapter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        subjects = new ArrayList<>();
    }

    /**
     * Keeps the row views and the subject last bound to it; rebindSubject compares that previous
     * subject with the new one to decide how much of the button area to rebuild.
     */
    class SubjectViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView contentView;
        TextView requireView;
        TextView cautionView;
        TextView durationView;
        View cautionLayout;
        TextView actionButton;
        RelativeLayout btnContainer;
        ExamSubject subject;
        BtnLayout0 btnLayout;
        int position; // start with 1

        SubjectViewHolder(View itemView) {
            super(itemView);
            TextView txt_title = itemView.findViewById(R.id.txt_title);
            nameView = itemView.findViewById(R.id.txt_name);
            contentView = itemView.findViewById(R.id.txt_content);
            requireView = itemView.findViewById(R.id.txt_require);
            cautionView = itemView.findViewById(R.id.txt_caution);
            durationView = itemView.findViewById(R.id.txt_duration);
            cautionLayout = itemView.findViewById(R.id.layout_caution);
            actionButton = itemView.findViewById(R.id.txt_start_exam);
            LinearLayout layoutCover = itemView.findViewById(R.id.layout_cover);
            btnContainer = itemView.findViewById(R.id.layout_btn_container);
        }

        /**
         * Full bind: fills the static texts, then hands the status-dependent button area to
         * rebindSubject.
         */
        void bindSubject(ExamSubject subject, int position) {
            nameView.setText(subject.getSubjectName());
            // Content text: subject type 2 shows a fixed label, a subject with no official
            // questions repeats its name, and any other subject shows its grade content.
            if (subject.getSubjectType() == 2) {
                contentView.setText("系统抽题");
            } else if (CollectionUtils.isNullOrEmpty(subject.getOfficialQuestion())) {
                contentView.setText(subject.getSubjectName());
            } else {
                contentView.setText(subject.getGradeContent());
            }
            requireView.setText(subject.getRecordRequire());
            // Shown only for a non-null, non-empty caution, and explicitly hidden otherwise
            // because a recycled row may still show an earlier subject's caution.
            if (subject.getCaution() != null && !"".equals(subject.getCaution())) {
                cautionLayout.setVisibility(View.VISIBLE);
                cautionView.setText(subject.getCaution());
            } else {
                cautionLayout.setVisibility(View.GONE);
            }
            durationView.setText(TimeUtil.formatMinutesSeconds(subject.getRecordDuration()));
            // The action button is reset to the start label and icon on every full bind.
            actionButton.setText(context.getResources().getString(R.string.start_exam));
            actionButton.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.icon_start_exam), null, null, null);
            rebindSubject(subject, position);
        }

        /**
         * The previously bound subject decides the update: a different status type rebuilds the
         * button layout, while the same type with a changed record number or allowed maximum only
         * refreshes the counters. A fresh holder has no previous subject, so both flags are true
         * and the layout is inflated.
         */
        void rebindSubject(ExamSubject subject, int position) {
            boolean shouldReplaceBtn = this.subject == null || this.subject.mStatus.getType() != subject.mStatus.getType();
            boolean shouldReplaceButtonText = this.subject == null || this.subject.getRecordNumber() != subject.getRecordNumber() ||
                    this.subject.getAllowedMaxRecordTime() != subject.getAllowedMaxRecordTime();
            // Must run before inflateBtnLayout or updateButtonState, which read the new subject's
            // status and counts.
            this.subject = subject;
            // Adapter position 0 becomes 1 here; this 1-based value goes into record creation and
            // onSubjectClick.
            this.position = position + 1;
            Logger.logInfo(StringUtil.format2("%s 科目%d(%s)状态：%d,%s", TAG, this.position, this.subject.getSubjectName(), this.subject.mStatus.getType(), this.subject.mStatus.getDesc()), false);
            if (shouldReplaceBtn) {
                inflateBtnLayout();
            } else if (shouldReplaceButtonText && btnLayout != null) {
                updateButtonState();
            }
        }

        /**
         * Writes the status-specific counter: S1 and S11 show the allowed maximum, S2 and S12 show
         * 1, and S13 shows what is left, e.g. allowed 3 with 1 recorded shows 2. Any other status
         * leaves the layout untouched.
         */
        private void updateButtonState() {
            if (subject.mStatus == SubjectStatus.S1) {
                btnLayout.setLeftText(subject.getAllowedMaxRecordTime());
            } else if (subject.mStatus == SubjectStatus.S2) {
                btnLayout.setLeftText(1);
            } else if (subject.mStatus == SubjectStatus.S11) {
                btnLayout.setRecordCount(subject.getAllowedMaxRecordTime());
            } else if (subject.mStatus == SubjectStatus.S12) {
                btnLayout.setLeftText(1);
            } else if (subject.mStatus == SubjectStatus.S13) {
                int remain = subject.getAllowedMaxRecordTime() - subject.getRecordNumber();
                btnLayout.setLeftText(remain);
            }
        }

        /**
         * Replaces the whole button area with the layout and BtnLayout0 class that the status
         * supplies, then attaches the listeners for that status.
         */
        private void inflateBtnLayout() {
            btnContainer.removeAllViews();
            // Cleared before construction so that, if reflection fails, the null check below
            // returns without wiring listeners to a stale layout.
            btnLayout = null;
            int layoutId = subject.mStatus.getLayoutRes();
            View inflatedView = LayoutInflater.from(context).inflate(layoutId, btnContainer, false);
            btnContainer.addView(inflatedView);
            try {
                // Needs a no-argument constructor on the status's class; setAccessible lets that
                // constructor be non-public.
                Constructor<? extends BtnLayout0> ctor = subject.mStatus.getClz().getDeclaredConstructor();
                ctor.setAccessible(true);
                btnLayout = ctor.newInstance();
                // The inflated root is cast to LinearLayout, so every status layout needs a
                // LinearLayout root.
                btnLayout.bind((LinearLayout) inflatedView);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logError(e.getMessage(), false);
            }
            if (btnLayout == null) {
                return;
            }
            // S1 to S4 and S102 use the single main button; S6, S8, S104 and S106 open the upload
            // screen; S11 wires only the right exit button; S12 and S13 wire left main and right
            // exit; S103 plays the video; S7, S105 and any unlisted status get no listener.
            if (subject.mStatus == SubjectStatus.S1) {
                updateButtonState();
                btnLayout.setOnClick(mainClickListener);
            } else if (subject.mStatus == SubjectStatus.S2) {
                updateButtonState();
                btnLayout.setOnClick(mainClickListener);
            } else if (subject.mStatus == SubjectStatus.S3) {
                btnLayout.setOnClick(mainClickListener);
            } else if (subject.mStatus == SubjectStatus.S4) {
                btnLayout.setOnClick(mainClickListener);
            } else if (subject.mStatus == SubjectStatus.S6) {
                btnLayout.setOnClick(uploadClickListener);
            } else if (subject.mStatus == SubjectStatus.S7) {
                // 无点击事件
            } else if (subject.mStatus == SubjectStatus.S8) {
                btnLayout.setOnClick(uploadClickListener);
            } else if (subject.mStatus == SubjectStatus.S11) {
                updateButtonState();
                btnLayout.setRightOnClick(exitClickListener);
            } else if (subject.mStatus == SubjectStatus.S12) {
                updateButtonState();
                btnLayout.setLeftOnClick(mainClickListener);
                btnLayout.setRightOnClick(exitClickListener);
            } else if (subject.mStatus == SubjectStatus.S13) {
                updateButtonState();
                btnLayout.setLeftOnClick(mainClickListener);
                btnLayout.setRightOnClick(exitClickListener);
            } else if (subject.mStatus == SubjectStatus.S102) {
                btnLayout.setOnClick(mainClickListener);
            } else if (subject.mStatus == SubjectStatus.S103) {
                btnLayout.setOnClick(videoClickListener);
            } else if (subject.mStatus == SubjectStatus.S104) {
                btnLayout.setOnClick(uploadClickListener);
            } else if (subject.mStatus == SubjectStatus.S105) {
                // 无点击事件
            } else if (subject.mStatus == SubjectStatus.S106) {
                btnLayout.setOnClick(uploadClickListener);
            }
        }

        /**
         * The debounce uses the adapter-wide lastClickTime, so a click on any row within 3 seconds
         * of the last accepted click on any row is rejected with a toast.
         */
        private void goExam(int viewId) {
            long now = System.currentTimeMillis();
            if (now - lastClickTime <= CLICK_THRESHOLD) {
                ToastUtils.showShort("请勿连续点击");
                return;
            }
            // Stamped before the checking and SDK guards, so a click those guards ignore still
            // opens the 3-second window; e.g. a click at 10000 ms ignored while checking makes a
            // click at 12000 ms get the toast.
            lastClickTime = now;
            Logger.logInfo("go exam execute at " + lastClickTime,false);
            if (callback.isChecking()) {
                Logger.logInfo("go exam: checking, ignore click",false);
                return;
            }

            if (ExamUtil.isSdkUnavailable()) {
                return;
            }

            // The record is built from the current exam, the subject and the 1-based position and
            // handed to the callback; the adapter does not start the recording itself.
            ExamRecord record = ExamUtil.createQuestionRecord(exam, subject, null, position);
            callback.onStartExam(record);
        }

        /**
         * Routes by subject type: isStatusOne types take the debounced goExam path, isStatusTwo
         * types go straight to onSubjectClick without a debounce, and other types do nothing.
         */
        View.OnClickListener mainClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ExamUtil.isStatusOne(subject.getSubjectType())) {
                    goExam(v.getId());
                } else if (ExamUtil.isStatusTwo(subject.getSubjectType())) {
                    callback.onSubjectClick(exam, subject, position);
                }
            }
        };

        View.OnClickListener uploadClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamUploadActivity.start(context, exam.getExamId());
            }
        };

        /**
         * When the exam forbids exit, upload selection opens for the whole exam with no subject
         * id; otherwise it opens for this subject only, and only if the database has completed
         * records for it.
         */
        View.OnClickListener exitClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exam.getIsAllowExit()) {
                    ExamUtil.openUploadSelect(context, exam.getExamId(), null, false, exam.isMock());
                } else {
                    String examId = exam.getExamId();
                    String subjectId = subject.getExamSubjectId();
                    List<ExamRecord> records = DbManager.getInstance().getCompletedRecordsForSubject(examId, subjectId, true);
                    if (CollectionUtils.isNullOrEmpty(records)) {
                        ToastUtils.showShort("没有可以提交的视频");
                    } else {
                        ExamUtil.openUploadSelect(context, examId, subjectId, false, exam.isMock());
                    }
                }
            }
        };

        /**
         * Plays only the first completed record, and only if its local file still exists.
         */
        View.OnClickListener videoClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ExamRecord> records = DbManager.getInstance().getCompletedRecords(exam.getExamId(), subject.getExamSubjectId());
                if (CollectionUtils.isNullOrEmpty(records)) {
                    ToastUtils.showShort("没有可以查看的视频");
                    return;
                }
                ExamRecord record = records.get(0);
                String path = record.getFileLocalPath();
                File f = new File(path);
                if (!f.exists()) {
                    ToastUtils.showShort("本地视频已损坏，无法查看");
                    return;
                }
                SingleVideoPlayActivity.start(context, record.getId(), true, false);
            }
        };

        // 已提交视频的播放入口，当前未绑定到任何视图
        View.OnClickListener supportClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the exam status is 4 or the exam is a mock; otherwise it
                // reuses the uploaded record, or creates and stores a subject record if there is
                // none.
                boolean ended = exam.getExamStatus() == 4;
                boolean skip = ended || exam.isMock();
                if (skip) return;
                ExamRecord r = DbManager.getInstance().getUploadedRecord(exam.getExamId(), subject.getExamSubjectId());
                if (r == null) {
                    r = ExamUtil.createSubjectRecord(exam, subject, position, exam.isFormalExam());
                    // The new record is persisted even if the file check below then stops
                    // playback.
                    DbManager.getInstance().upsertExamRecord(r);
                }
                // The local file is checked only when the exam's video-resource-deleted flag is 1.
                if (exam.getHasVideoResourceDeleted() == 1) {
                    String path = r.getFileLocalPath();
                    File f = new File(path);
                    if (!f.exists()) {
                        ToastUtils.showShort("本地视频已损坏，无法查看");
                        return;
                    }
                }
                SubmittedFullScreenPlayActivity.start(context, r);
            }
        };
    } // SubjectViewHolder

    /**
     * Shared by all holders, so the debounce in goExam applies across rows rather than per row.
     */
    private long lastClickTime;
    private static final long CLICK_THRESHOLD = 3 * 1000L;

    /**
     * True when a full reload is needed: no previous exam, a different exam id, a different
     * subject count, or any index whose subject id, inspect content or grade content differs
     * (null-safe through Objects.equals). Status and record counts are not compared, so changes to
     * them take the payload path.
     */
    private boolean isExamChanged(SpecialityExam exam1, SpecialityExam exam2) {
        if (exam1 == null) {
            return true;
        }
        if (!exam1.getExamId().equals(exam2.getExamId())) {
            return true;
        }
        if (exam1.getSubjectList().size() != exam2.getSubjectList().size()) {
            return true;
        }
        int cnt = exam2.getSubjectList().size();
        for (int i = 0; i < cnt; i++) {
            ExamSubject sub1 = exam1.getSubjectList().get(i);
            ExamSubject sub2 = exam2.getSubjectList().get(i);
            if (!sub1.getExamSubjectId().equals(sub2.getExamSubjectId())) {
                return true;
            }
            if (!Objects.equals(sub1.getInspectContent(), sub2.getInspectContent())) {
                return true;
            }
            if (!Objects.equals(sub1.getGradeContent(), sub2.getGradeContent())) {
                return true;
            }
        }
        return false;
    }

    public void setExam(SpecialityExam e) {
        // Has to be computed before this.exam is replaced, because it compares the old exam with
        // the new one.
        final boolean reload = isExamChanged(this.exam, e);
        this.exam = e;
        subjects.clear();
        subjects.addAll(this.exam.getSubjectList());
        if (reload) {
            notifyDataSetChanged();
        } else {
            // The non-null payload makes onBindViewHolder call only rebindSubject, which keeps the
            // texts and re-inflates only rows whose status type changed.
            notifyItemRangeChanged(0, getItemCount(), 1);
        }
    }

    /**
     * Implemented by the host; onStartExam receives a record already built by goExam, and
     * onSubjectClick receives the 1-based position.
     */
    public interface Callback {
        void onSubjectClick(SpecialityExam exam, ExamSubject subject, int position);
        void onStartExam(ExamRecord record);

        //是否正在检查中，检查中忽略点击
        boolean isChecking();
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    @NonNull
    @Override
    public SubjectViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_subject, viewGroup, false);
        return new SubjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubjectViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        // Any payload means a status-only refresh; an empty list falls back through the base class
        // to the two-argument full bind.
        if (payloads != null && payloads.size() > 0) {
            viewHolder.rebindSubject(subjects.get(position), position);
        } else {
            super.onBindViewHolder(viewHolder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SubjectViewHolder holder, int position) {
        ExamSubject subject = subjects.get(position);
        holder.bindSubject(subject, position);
    }
}
