/*
 * Header for a subject page that shows an exam's status, instructions, notice and deadline. Every
 * constructor ends in initView, which inflates the layout, caches the child views and wires the
 * notice toggle and the upload button. bindExam then stores the exam and refreshes the views from
 * it. updateRemainingTime may be called later to refresh the countdown, but only after a non-null
 * exam is bound, because it reads the exam field. The status code picks the display: 0 and 1 leave
 * the status area untouched, 3 and 4 show a finished badge, and any other value shows instructions
 * with the notice.
 */
package com.obrozo.gradetest.module.enrolledsubject.widgt;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.SpecialityExam;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.module.submit.ExamUploadActivity;
import com.obrozo.gradetest.util.TimeUtil;

/**
 * 科目界面顶部布局
 */
public class SubjectPageHeader extends LinearLayout {
    private View toggleView;
    private ImageView arrowIv;
    private TextView noticeTv;
    private View contentView;
    private TextView instructionTv;
    private TextView remainingTimeTv;
    private View normalStatusView;
    private View finishedStatusView;
    private View uploadBtn;
    private SpecialityExam exam;

    public SubjectPageHeader(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_subject_header, this);
        toggleView = findViewById(R.id.tv_toggle);
        // Flips the notice between shown and hidden and turns the arrow to match: a visible notice
        // becomes GONE with the arrow at 180 degrees. The listener can use noticeTv and arrowIv,
        // which are assigned below, because it only runs on a later click.
        toggleView.setOnClickListener(target -> {
            if (noticeTv.getVisibility() == View.VISIBLE) {
                arrowIv.setRotation(180);
                noticeTv.setVisibility(GONE);
            } else {
                arrowIv.setRotation(0);
                noticeTv.setVisibility(VISIBLE);
            }
        });
        arrowIv = findViewById(R.id.iv_arrow);
        noticeTv = findViewById(R.id.tv_notice);
        contentView = findViewById(R.id.status_view_container1);
        instructionTv = findViewById(R.id.tv_instruction);
        remainingTimeTv = findViewById(R.id.tv_remaining_time);
        normalStatusView = findViewById(R.id.status_view_normal);
        finishedStatusView = findViewById(R.id.status_view_finished);
        uploadBtn = findViewById(R.id.btn_upload);
        // Reads exam at click time, so the button opens the upload screen for whichever exam was
        // bound last.
        uploadBtn.setOnClickListener(target -> ExamUploadActivity.start(context, exam.getExamId()));
    }

    public SubjectPageHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectPageHeader(Context context, AttributeSet attrs, int styleRes) {
        super(context, attrs, styleRes);
        initView(context);
    }

    public void bindExam(SpecialityExam exam) {
        // A null exam is ignored, and any previously bound exam stays displayed.
        if (exam == null) return;
        this.exam = exam;
        updateStatusViews();
        // Both time updates run, but at most one writes text, because they test the countdown flag
        // the opposite way: flag 1 shows formatted seconds, and any other flag shows the end time
        // string.
        updateRemainingTime(exam.getRemainingTime());
        updateRemainingText(exam.getExamEndTime());
    }

    /**
     * 更新时分秒
     */
    public void updateRemainingTime(int timeInSeconds) {
        // Only status 2 with countdown flag 1 shows a timer. For example, status 2, flag 1 and
        // 3725 seconds passes 3725 to TimeUtil for hours, minutes and seconds.
        if (exam.getExamStatus() != 2) return;
        if (exam.getIsRemainingTimeCountDown() != 1) return;
        remainingTimeTv.setText(TimeUtil.formatHoursMinutesSeconds(timeInSeconds));
    }

    private void updateRemainingText(String examEndTime) {
        // An empty or null end time leaves the current text in place.
        if (TextUtils.isEmpty(examEndTime)) return;
        if (exam.getExamStatus() != 2) return;
        if (exam.getIsRemainingTimeCountDown() == 1) return;
        remainingTimeTv.setText(examEndTime);
    }

    private void updateStatusViews() {
        // Status 0 or 1 returns early, leaving the container, the upload button and the texts as
        // inflated.
        if (exam.getExamStatus() == 0
                || exam.getExamStatus() == 1) return;

        contentView.setVisibility(VISIBLE);
        // The upload button shows only when the database holds at least one submitted record for
        // this exam; this query runs on every bind.
        boolean hasUploadFiles = DbManager.getInstance().getSubmittedRecordsSorted(exam.getExamId()).size() > 0;
        uploadBtn.setVisibility(hasUploadFiles ? VISIBLE : GONE);

        // Statuses 3 and 4 share the finished view and differ only in the background image.
        // Neither sets the notice text.
        if (exam.getExamStatus() == 3) {
            normalStatusView.setVisibility(GONE);
            finishedStatusView.setVisibility(VISIBLE);
            finishedStatusView.setBackgroundResource(R.mipmap.icon_exam_passed);
        } else if (exam.getExamStatus() == 4) {
            normalStatusView.setVisibility(GONE);
            finishedStatusView.setVisibility(VISIBLE);
            finishedStatusView.setBackgroundResource(R.mipmap.icon_exam_endtime);
        } else {
            normalStatusView.setVisibility(VISIBLE);
            finishedStatusView.setVisibility(GONE);

            // Flag 1 adds a timer icon to the left of the time text. Other values clear the
            // compound drawables, so a rebind into end-time mode drops the icon.
            if (exam.getIsRemainingTimeCountDown() == 1) {
                instructionTv.setText("请在倒计时结束前完成所有考级内容的录制并上传录制视频");
                remainingTimeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_timer, 0, 0, 0);
            } else {
                instructionTv.setText("请在以下时间前完成所有考级内容的录制并上传录制视频");
                remainingTimeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            noticeTv.setText(exam.getExamineeNotice());
        }
    }
}
