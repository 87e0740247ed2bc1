/*
 * Lists exam recordings with their upload state and lets the user retry failed uploads. bind fills
 * a row and records which position each record id was bound to. notifyRecordChanged uses that
 * position to send a payload update, which routes to updateStatus so only the progress, icon and
 * action label change. Each holder remembers the last status it drew, so repeated in-progress
 * updates only move the progress ring.
 */
package com.obrozo.gradetest.adapter;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.TimeUtil;
import com.obrozo.gradetest.widget.CircularProgressView;

import java.util.List;

public class ExamUploadAdapter extends RecyclerView.Adapter<ExamUploadAdapter.OuterHolder> {

    private Context context;
    /**
     * Held by reference; getItemCount treats null as an empty list.
     */
    private List<ExamRecord> records;
    /**
     * Record id mapped to the position it was last bound at. It is filled only by
     * OuterHolder.bind.
     */
    private LongSparseArray<Integer> positionById;

    public ExamUploadAdapter(Context context, List<ExamRecord> records) {
        this.context = context;
        this.records = records;
        this.positionById = new LongSparseArray<>();
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    @NonNull
    @Override
    public OuterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_exam_upload_list, parent, false);
        return new OuterHolder(itemView);
    }

    /**
     * Ignores records not in the list (by contains, which uses equals) and records never bound,
     * since those have no stored position. Otherwise it sends payload 1, which the three-argument
     * onBindViewHolder turns into updateStatus.
     */
    public void notifyRecordChanged(ExamRecord record) {
        if (!records.contains(record)) {
            return;
        }
        int position = positionById.get(record.getId(), -1);
        if (position == -1) {
            return;
        }
        notifyItemChanged(position, 1);
    }

    @Override
    public void onBindViewHolder(@NonNull OuterHolder holder, int position) {
        ExamRecord record = records.get(position);
        holder.bind(record, position);
    }

    @Override
    public void onBindViewHolder(@NonNull OuterHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload means a full rebind. Any payload just restyles the status of the record
        // already held by this holder.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            holder.updateStatus();
        }
    }

    /**
     * Caps progress at 99, so an upload still in progress never shows 100: 100 becomes 99 and 42
     * stays 42.
     */
    private int clampProgress(int progress) {
        return Math.min(progress, 99);
    }

    class OuterHolder extends RecyclerView.ViewHolder {
        /**
         * Starts at -1 so the first in-progress status always takes the full styling branch in
         * updateStatus.
         */
        int lastStatus = -1;
        /**
         * Time of the last accepted retry tap, used for the two-second throttle.
         */
        long lastActionTime;
        ExamRecord record;
        TextView subjectView, exitView, recordTimeView, sizeView, actionView;
        CircularProgressView progressView;
        ImageView coverView, statusIcon;
        AppCompatImageView interruptedIcon;

        OuterHolder(View itemView) {
            super(itemView);
            TextView typeView = itemView.findViewById(R.id.tv_item_type);
            subjectView = itemView.findViewById(R.id.tv_item_title);
            exitView = itemView.findViewById(R.id.tv_exit);
            coverView = itemView.findViewById(R.id.iv_item_cover);
            progressView = itemView.findViewById(R.id.cpv_progress);
            statusIcon = itemView.findViewById(R.id.iv_status);
            recordTimeView = itemView.findViewById(R.id.tv_recording_time);
            sizeView = itemView.findViewById(R.id.tv_size);
            actionView = itemView.findViewById(R.id.tv_action);
            interruptedIcon = itemView.findViewById(R.id.iv_interrupted);

            // Retries only when the upload status is 3, the failure state drawn by updateStatus.
            // Taps less than 2000 ms after the last accepted one are ignored: after a tap at
            // 10000, a tap at 11500 is dropped and one at 12000 is accepted.
            actionView.setOnClickListener(v -> {
                if (record == null) {
                    return;
                }
                if (record.getUploadStatus() != 3) {
                    return;
                }
                long now = System.currentTimeMillis();
                if (now - lastActionTime < 2000) {
                    return;
                }
                lastActionTime = now;
                ExamUtil.submitRecord(record, true);
            });
        }

        void bind(ExamRecord record, int position) {
            this.record = record;
            // Stores this position for notifyRecordChanged; the entry is overwritten whenever the
            // record is bound again.
            ExamUploadAdapter.this.positionById.put(record.getId(), position);
            interruptedIcon.setVisibility(record.getInterrupted() ? View.VISIBLE : View.GONE);
            String subjectName = record.getSubjectName();
            subjectView.setText(subjectName);
            ExamUtil.bindRecordPreview(context, coverView, sizeView, record, true);
            if (record.getAllowExit()) {
                exitView.setVisibility(View.VISIBLE);
                exitView.setText(ExamUtil.buildRecordTitle(record));
            } else {
                exitView.setVisibility(View.GONE);
            }
            // recordEndTime is multiplied by 1000 before formatting, and the dashes in the date
            // are replaced with dots. When the value is 0 the text is still built but the row is
            // hidden.
            String recordText = "录制时间：" + TimeUtil.formatDateTimeGmt8(record.getRecordEndTime() * 1000L).replaceAll("-", ".");
            recordTimeView.setText(recordText);
            if (record.getRecordEndTime() == 0) {
                recordTimeView.setVisibility(View.GONE);
            } else {
                recordTimeView.setVisibility(View.VISIBLE);
            }

            updateStatus();
        }

        /**
         * Statuses 6 (success), 3 (failure) and 5 (pause) each get a fixed icon, label and colour.
         * Any other status is drawn as uploading; the full styling is applied only when the status
         * differs from lastStatus, and otherwise just the progress value moves. lastStatus is
         * updated on every call.
         */
        void updateStatus() {
            if (record.getUploadStatus() == 6) {
                progressView.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_upload_success);
                actionView.setText(context.getResources().getString(R.string.cb_upload_success));
                actionView.setTextColor(context.getResources().getColor(R.color.blue_448AFF));
                actionView.setBackgroundResource(R.drawable.shape_upload_success);
            } else if (record.getUploadStatus() == 3) {
                progressView.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_upload_failure);
                actionView.setText(context.getResources().getString(R.string.cb_upload_failure));
                actionView.setTextColor(context.getResources().getColor(R.color.red_F96666));
                actionView.setBackgroundResource(R.drawable.shape_upload_fail);
            } else if (record.getUploadStatus() == 5) {
                progressView.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_upload_failure);
                actionView.setText(context.getResources().getString(R.string.cb_upload_pause));
                actionView.setTextColor(context.getResources().getColor(R.color.yellow_F2C100));
                actionView.setBackgroundResource(R.drawable.shape_upload_pause);
            } else if (record.getUploadStatus() != lastStatus) {
                progressView.setVisibility(View.VISIBLE);
                int progress = clampProgress(record.getUploadProgress());
                progressView.setProgress(progress);
                statusIcon.setVisibility(View.GONE);
                actionView.setText("上传中…");
                actionView.setTextColor(context.getResources().getColor(R.color.blue_448AFF));
                actionView.setBackgroundResource(R.drawable.shape_upload_success);
            } else {
                int progress = clampProgress(record.getUploadProgress());
                progressView.setProgress(progress);
            }
            lastStatus = record.getUploadStatus();
        }
    }
}
