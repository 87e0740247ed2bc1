/*
 * Shows exam records with their upload state in a RecyclerView, and moves or drops rows as a
 * record's upload status changes. The adapter keeps the caller's list reference, and refreshRecord
 * changes that list in place. It finds the record with indexOf, removes rows whose status is 5 or
 * 6, and otherwise either posts a payload rebind or moves the record to the slot that
 * findInsertIndex picks. Payload binds reach OuterHolder.updateStatusViews, which redraws only the
 * icon, action button and progress. Full binds also fill the text fields.
 */
package com.obrozo.gradetest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.util.TimeUtil;
import com.obrozo.gradetest.widget.CircularProgressView;

import java.util.List;

/**
 * 上传列表适配器
 */
public class GlobalUploadAdapter extends RecyclerView.Adapter<GlobalUploadAdapter.OuterHolder> {

    /**
     * Used to inflate rows and to look up strings, colors and drawables in the holders.
     */
    private Context context;
    /**
     * This is the caller's list, stored as given. refreshRecord removes and reinserts entries in
     * it, so the caller sees the new order.
     */
    private List<ExamRecord> records;

    public GlobalUploadAdapter(Context context, List<ExamRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return records == null ? 0 : records.size();
    }

    @NonNull
    @Override
    public OuterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_global_upload, parent, false);
        return new OuterHolder(v);
    }

    /**
     * The record must equal an entry in the list. When onlyProgress is true, the order is left
     * alone and only a payload rebind is posted.
     */
    public void refreshRecord(ExamRecord record, boolean onlyProgress) {
        // indexOf matches by equals. A record that is not in the list is ignored.
        int i = records.indexOf(record);
        if (i == -1) {
            return;
        }
        //状态为5或6的记录从列表里移除
        int uploadStatus = record.getUploadStatus();
        if ((uploadStatus == 5) || (uploadStatus == 6)) {
            records.remove(record);
            notifyItemRemoved(i);
            // Every row from i to the end is rebound at its shifted position.
            notifyItemRangeChanged(i, records.size() - i);
        } else {
            if (onlyProgress) {
                // Payload 1 sends the bind to the three-argument onBindViewHolder, which refreshes
                // only the status views and leaves the text fields as they are.
                notifyItemChanged(i, 1);
            } else {
                // The slot is computed while the record is still in the list at i.
                int newIndex = findInsertIndex(record, i);
                if (i == newIndex) {
                    notifyItemChanged(i, 1);
                } else {
                    // Removing before adding shifts the later rows up by one. For example, with
                    // [r(t=10), B(t=20), D(t=5)], findInsertIndex returns 1, and remove plus
                    // add(1) gives [B, r, D], so r lands just after B.
                    records.remove(record);
                    records.add(newIndex, record);
                    notifyItemMoved(i, newIndex);
                    // This rebinds every row between the old and new slots. For example, i = 2 and
                    // newIndex = 5 rebinds positions 2 to 5, which is 4 rows.
                    notifyItemRangeChanged(Math.min(i, newIndex), Math.abs(newIndex - i) + 1);
                }
            }
        }
    }

    /**
     * For status 3, the search goes up from the row above recordIndex for the nearest status-3 row
     * whose end time is at least r's, and returns the slot below it. If none is found, it returns
     * 0. For other statuses, the search goes up from the bottom, only over rows below recordIndex.
     * Example: [X(3, t=30), Y(4), r(3, t=20)] skips Y and matches X, returning 1, which gives [X,
     * r, Y].
     */
    private int findInsertIndex(ExamRecord r, int recordIndex) {
        if (r.getUploadStatus() == 3) {
            //向上查找录制结束时间不早于它的同状态记录
            for (int i = recordIndex - 1; i >=0; i--) {
                ExamRecord temp = records.get(i);
                if (temp.getUploadStatus() != 3) {
                    continue;
                }
                if (r.getRecordEndTime() <= temp.getRecordEndTime()) {
                    return Math.min(i + 1, getItemCount() - 1);
                }
            }
            // No status-3 row above has an end time at or after r's, so r goes to the top.
            return 0;
        }
        //其他状态从底部向上查找插入位置
        for (int i = getItemCount() - 1; i > recordIndex; i--) {
            ExamRecord temp = records.get(i);
            // A status-3 row below also ends the search at its index.
            if (temp.getUploadStatus() == 3) {
                return i;
            }
            if (r.getRecordEndTime() <= temp.getRecordEndTime()) {
                return i;
            }
        }
        return recordIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull OuterHolder holder, int position) {
        ExamRecord r = records.get(position);
        holder.bind(r, position);
    }

    @Override
    public void onBindViewHolder(@NonNull OuterHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, the whole row is rebound. Any payload, whatever it holds, only redraws
        // the status views.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            holder.updateStatusViews();
        }
    }

    // 进度最多显示到99
    private int clampProgress(int src) {
        // This caps the shown progress at 99 while uploading. There is no lower bound.
        return Math.min(src, 99);
    }

    /**
     * Keeps the record currently bound to the row, the last status it drew, and the click throttle
     * time.
     */
    class OuterHolder extends RecyclerView.ViewHolder {

        ImageView ivCover;
        TextView tvCollege;
        TextView tvBatch;
        ImageView ivStatus;
        CircularProgressView progressView;
        ImageView stateIcon;

        TextView tvSpecial;
        TextView tvSubject;
        TextView tvTime;
        TextView tvStatus;
        TextView tvHandle;

        ExamRecord record;
        /**
         * Starting at -1 makes the first uploading-state draw take the full branch in
         * updateStatusViews.
         */
        int lastStatus = -1;
        /**
         * The time of the last accepted click, used to drop clicks that come within 2000 ms of it.
         */
        long lastActionTime;

        OuterHolder(@NonNull View itemView) {
            super(itemView);

            ivCover = itemView.findViewById(R.id.iv_cover);
            tvCollege = itemView.findViewById(R.id.tv_college);
            tvBatch = itemView.findViewById(R.id.tv_batch);
            ivStatus = itemView.findViewById(R.id.iv_status);
            progressView = itemView.findViewById(R.id.progress_view);
            stateIcon = itemView.findViewById(R.id.state_icon);

            tvSpecial = itemView.findViewById(R.id.tv_special);
            tvSubject = itemView.findViewById(R.id.tv_subject);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvHandle = itemView.findViewById(R.id.tv_handle);
            // Only status-3 records are resubmitted. A click at 1000 ms and another at 2500 ms
            // differ by 1500, so the second is dropped.
            tvHandle.setOnClickListener(v -> {
                if (record == null) {
                    return;
                }
                int uploadStatus = record.getUploadStatus();
                if (uploadStatus != 3) {
                    return;
                }
                long now = System.currentTimeMillis();
                if (now - lastActionTime < 2000) {
                    // 操作过于频繁
                    return;
                }
                lastActionTime = now;
                ExamUtil.submitRecord(record, true);
            });
        }

        void bind(ExamRecord r, int i) {
            // The record is stored so that the click handler and later payload binds act on the
            // record this recycled holder now shows.
            record = r;
            tvCollege.setText(r.getCollegeName());
            String batch = r.getBatchName();
            if (TextUtils.isEmpty(batch)) {
                tvBatch.setText("");
            } else {
                tvBatch.setText(r.getBatchName());
            }
            ExamUtil.bindRecordPreview(context, ivStatus, tvStatus, r, true);

            String branch = r.getBranchName();
            String special = r.getSpecialtyName();
            // A non-empty branch is appended in full-width parentheses, as "A（B）".
            if (branch != null && (!"".equals(branch))) {
                special = StringUtil.format2("%s（%s）", special, branch);
            }
            tvSpecial.setText(special);
            tvSubject.setText(r.getSubjectName());
            // The end time is multiplied by 1000, so it is stored in seconds. Dashes in the
            // formatted text become dots.
            String timeStr = "录制时间：" + TimeUtil.formatDateTimeGmt8(r.getRecordEndTime() * 1000L)
                    .replaceAll("-", ".");
            tvTime.setText(timeStr);

            updateStatusViews();
        }

        /**
         * Statuses 6, 3 and 5 each show a fixed icon and button. Any other status is drawn as
         * uploading. The button and visibility are redrawn only when the status differs from
         * lastStatus; otherwise only the progress value changes.
         */
        void updateStatusViews() {
            if (record.getUploadStatus() == 6) {
                progressView.setVisibility(View.GONE);
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.ic_upload_done);

                tvHandle.setText(context.getResources().getString(R.string.go_to_commit));
                tvHandle.setTextColor(context.getResources().getColor(R.color.colorAccent));
                tvHandle.setBackgroundResource(R.drawable.shape_tag_blue_radius30);
            } else if (record.getUploadStatus() == 3) {
                progressView.setVisibility(View.GONE);
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.warn);

                tvHandle.setText(context.getResources().getString(R.string.restart_upload));
                tvHandle.setTextColor(context.getResources().getColor(R.color.colorWarning));
                tvHandle.setBackgroundResource(R.drawable.shape_tag_yellow_radius30);
            } else if (record.getUploadStatus() == 5){
                progressView.setVisibility(View.GONE);
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.warn);

                tvHandle.setText(context.getResources().getString(R.string.retry));
                tvHandle.setTextColor(context.getResources().getColor(R.color.colorWarn));
                tvHandle.setBackgroundResource(R.drawable.shape_tag_red_radius30);
            } else if (record.getUploadStatus() != lastStatus) {
                progressView.setVisibility(View.VISIBLE);
                int progress = record.getUploadProgress();
                progress = clampProgress(progress);
                progressView.setProgress(progress);
                stateIcon.setVisibility(View.GONE);

                tvHandle.setText("上传中…");
                tvHandle.setTextColor(context.getResources().getColor(R.color.colorAccent));
                tvHandle.setBackgroundResource(R.drawable.shape_tag_blue_radius30);
            } else {
                int progress = record.getUploadProgress();
                progress = clampProgress(progress);
                progressView.setProgress(progress);
            }
            // This is recorded after drawing, so the next call can tell whether the status
            // changed.
            lastStatus = record.getUploadStatus();
        }
    }
}
