/*
 * Lists music-basic exams, picking one of sixteen layouts by the exam's item type. Types 0 and 1
 * get only the batch and name. Higher types also get the shooting requirements, room time, monitor
 * account, notice, late hint, either the time range or the duration, the submission state,
 * per-type clickable children, and, from type 8 up, an ended hint. Child ids registered with
 * addOnClickListener are passed by the library to the item-child click listener set by the host.
 * convertPayloads applies partial updates from a Bundle, changing only the duration or upload
 * percentage text without a full rebind.
 */
package com.obrozo.gradetest.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.musicbasic.MusicBasicList;
import com.obrozo.gradetest.util.MusicBasicUtil;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.util.TimeUtil;

import java.util.List;
import java.util.Set;

/**
 * 音乐基础课程考试列表
 */
public class MusicBasicGradeAdapter extends BaseMultiItemQuickAdapter<MusicBasicList.Exam, BaseViewHolder> {

    /**
     * The numbers passed to addItemType must match the values that getItemType returns on the
     * exams.
     */
    public MusicBasicGradeAdapter() {
        super(null);
        addItemType(0, R.layout.item_mb_before);
        addItemType(1, R.layout.item_mb_before1);
        addItemType(2, R.layout.item_mb_ongoing);
        addItemType(3, R.layout.item_mb_waiting_grade);
        addItemType(4, R.layout.item_mb_on_grade);
        addItemType(5, R.layout.item_mb_waiting_upload);
        addItemType(6, R.layout.item_mb_uploading);
        addItemType(7, R.layout.item_mb_uploaded);
        addItemType(8, R.layout.item_mb_waiting_mark);
        addItemType(9, R.layout.item_mb_graded);
        addItemType(10, R.layout.item_mb_upload_progress);
        addItemType(11, R.layout.item_mb_paused_upload);
        addItemType(12, R.layout.item_mb_expired);
        addItemType(13, R.layout.item_mb_expired_but_upload_failed);
        addItemType(20, R.layout.item_mb_upload_error);
        addItemType(21, R.layout.item_mb_upload_error1);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MusicBasicList.Exam e) {
        // The enroll detail link is clickable in every layout.
        helper.setText(R.id.tv_batch_name, e.getBatchName())
                .setText(R.id.tv_name, StringUtil.format2("%s-%s", e.getSpecialtyName(), e.getGradeName()))
                .addOnClickListener(R.id.enroll_detail_tv);
        // Rows of type 0 and 1 stop after the batch and name.
        if (e.getItemType() > 1) {
            helper.setText(R.id.tv_require, e.getShootDemand());
            //显示参考图
            if (!TextUtils.isEmpty(e.getReferencePicture())) {
                helper.setVisible(R.id.scan_image_tv, true)
                        .addOnClickListener(R.id.scan_image_tv);
            } else {
                helper.setGone(R.id.scan_image_tv, false);
            }


            if (MusicBasicUtil.isShowRoomTime(e)) {
                helper.setText(R.id.tv_room_time, StringUtil.format2("%s - %s", e.getWaitTime(), e.getBeginTime()));
                helper.setVisible(R.id.ll_room_number, true);
            } else {
                helper.setGone(R.id.ll_room_number, false);
            }
            // The monitor account row and its QR-code click appear only when monitoring is
            // required and a monitor code exists.
            if (e.isNeedMonitor() && !TextUtils.isEmpty(e.getMonitorCode())) {
                helper.setVisible(R.id.tv_account, true)
                        .addOnClickListener(R.id.scan_assistant_qr_code_tv);
            } else {
                helper.setGone(R.id.tv_account, false);
            }
            if (!TextUtils.isEmpty(e.getExamNotice())) {
                helper.setVisible(R.id.tv_tips, true)
                        .setText(R.id.tv_tip, e.getExamNotice());
            } else {
                helper.setGone(R.id.tv_tips, false);
            }
            String limit = MusicBasicUtil.getLateHint(e);
            if (TextUtils.isEmpty(limit)) {
                helper.setGone(R.id.tv_limit, false);
            } else {
                helper.setVisible(R.id.tv_limit, true)
                        .setText(R.id.tv_limit, limit);
            }
            boolean masterSubmitted = e.isMasterSubmitted();
            boolean monitorSubmit = e.isMonitorSubmit();
            boolean needMonitor = e.isNeedMonitor();
            String number = "";
            // With a monitor, both camera positions are reported, for example "主机位已提交、辅机位未提交".
            // This text is shown only when isSubmitStatus is true.
            if (needMonitor) {
                number = "主机位" + (masterSubmitted ? "已" : "未") + "提交、辅机位" + (monitorSubmit ? "已" : "未") + "提交";
            } else {
                number = "主机位" + (masterSubmitted ? "已" : "未") + "提交";
            }
            String time = StringUtil.format2("%s - %s", e.getBeginTime(), e.getEndTime());
            // Exactly one of the duration block and the begin-end block is visible.
            if (MusicBasicUtil.isShowDuration(e)) {
                helper.setGone(R.id.ll_time_begin_end, false)
                        .setVisible(R.id.ll_duration, true)
                        .setText(R.id.tv_duration, TimeUtil.formatHoursMinutesSeconds(e.getDurationTime()));
            } else {
                helper.setVisible(R.id.ll_time_begin_end, true)
                        .setText(R.id.tv_exam_time, time)
                        .setGone(R.id.ll_duration, false);
            }
            if (MusicBasicUtil.isSubmitStatus(e)) {
                helper.setVisible(R.id.ll_number, true)
                        .setText(R.id.tv_number, number);
            } else {
                helper.setGone(R.id.ll_number, false);
            }
            bindExtraInfo(helper, e);
            // Each type registers only the child click that its own layout offers. For type 2, the
            // label changes to reconfirm once choiceSceneStatus is 1.
            if (e.getItemType() == 2) {
                helper.setText(R.id.confirm_time_tv, e.getChoiceSceneStatus() == 1 ? "重新确认考试时间" : "确认考试时间")
                        .addOnClickListener(R.id.confirm_time_tv);
            } else if (e.getItemType() == 5) {
                helper.addOnClickListener(R.id.exam_start_tv);
            } else if (e.getItemType() == 6) {
                helper.addOnClickListener(R.id.exam_continue_tv);
            } else if (e.getItemType() == 11) {
                helper.addOnClickListener(R.id.submit_retry_layout);
            } else if (e.getItemType() == 10) {
                // A progress of zero or less shows the ellipsis text instead of a percentage.
                if (e.getUploadProgress() > 0) {
                    helper.setText(R.id.btn_upload, StringUtil.format2("上传中%d%%", e.getUploadProgress()));
                } else {
                    helper.setText(R.id.btn_upload, "上传中...");
                }
            } else if (e.getItemType() == 20) {
                helper.addOnClickListener(R.id.exam_wait_tv);
            } else if (e.getItemType() == 21) {
                helper.addOnClickListener(R.id.submit_video_tv);
            } else if (e.getItemType() == 13) {
                helper.setText(R.id.tv_score, e.getExamScoreStr());
            }
            // Type-2 rows label the time as an appointment time. All other types use the plain
            // exam time title.
            if (e.getItemType() == 2) {
                helper.setText(R.id.tv_time_title, "预约考试时间");
            } else {
                helper.setText(R.id.tv_time_title, "考试时间");
            }
        }
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, MusicBasicList.Exam item, @NonNull List<Object> payloads) {
        // An empty payload list falls back to the library's default path.
        if (payloads == null || payloads.isEmpty()) {
            super.convertPayloads(helper, item, payloads);
            return;
        }
        // Only the first payload is read, and it must be a Bundle. The other payloads are ignored.
        Bundle bundle = (Bundle) payloads.get(0);
        Set<String> strings = bundle.keySet();
        for (String key : strings) {
            if (TextUtils.equals(key, "durationTime")) {
                int duration = bundle.getInt("durationTime", 0);
                helper.setText(R.id.tv_duration, TimeUtil.formatHoursMinutesSeconds(duration));
            }
            // The upload text changes only on type-10 rows. For example, uploadProgress 42 on a
            // type-6 row changes nothing.
            if (TextUtils.equals(key, "uploadProgress")) {
                int progress = bundle.getInt("uploadProgress", 0);
                if (10 == item.getItemType()) {
                    helper.setText(R.id.btn_upload, StringUtil.format2("上传中%d%%", progress));
                }
            }
        }
    }

    /**
     * Types below 8, and layouts without the ll view, are left unchanged. An empty ended hint
     * hides the block.
     */
    private void bindExtraInfo(BaseViewHolder helper, MusicBasicList.Exam e) {
        if (e.getItemType() < 8) {
            return;
        }
        View inflate = helper.getView(R.id.ll);
        if (inflate == null) {
            return;
        }
        String extraInfo = MusicBasicUtil.getEndedHint(e);
        if (TextUtils.isEmpty(extraInfo)) {
            inflate.setVisibility(View.GONE);
        } else {
            inflate.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_score1, extraInfo);
        }
    }
}
