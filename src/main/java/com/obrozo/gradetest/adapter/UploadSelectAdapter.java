/*
 * Lists recorded exam videos as nested lists: each outer row shows one group's title and hosts its
 * own InnerAdapter over that group's records. Tapping an inner row toggles a single selection
 * within its group and reports it through Callback, and the action icon passes the record on for a
 * separate action. Selection lives in each record's selected flag, so it survives rebinding.
 * Payload notifications with value 1 redraw only the selection state at both levels.
 */
package com.obrozo.gradetest.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.util.TimeUtil;
import com.obrozo.gradetest.widget.dialog.GeneralDialog;

import java.util.List;

public class UploadSelectAdapter extends RecyclerView.Adapter<UploadSelectAdapter.OuterHolder> {
    private Context context;
    /**
     * Kept by reference; each inner list is one group, and the group's first record supplies the
     * title.
     */
    private List<List<ExamRecord>> groups;

    public interface Callback {
        void onRecordSelected(ExamRecord r);
        void onRecordAction(ExamRecord r);
    }

    Callback callback;

    public UploadSelectAdapter(Context context, List<List<ExamRecord>> groups, Callback callback) {
        this.context = context;
        this.groups = groups;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public OuterHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_upload_select, parent, false);
        return new OuterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OuterHolder holder, int i, @NonNull List<Object> payloads) {
        // A payload means only the selection changed, so the outer row asks its inner adapter to
        // redraw selection without rebinding the records.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, i);
        } else {
            holder.refresh();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull OuterHolder holder, int i) {
        holder.bindGroup(groups.get(i));
    }

    class OuterHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        RecyclerView innerList;
        /**
         * Each outer holder owns one inner adapter for its whole life; rebinding swaps that
         * adapter's records instead of creating a new adapter.
         */
        InnerAdapter innerAdapter;

        OuterHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txt_name);
            innerList = itemView.findViewById(R.id.list);
            innerAdapter = new InnerAdapter();
            innerList.setAdapter(innerAdapter);
        }

        void bindGroup(List<ExamRecord> records) {
            String name = records.get(0).getSubjectName();
            titleText.setText(name);
            innerAdapter.setRecords(records);
        }

        void refresh() {
            // Payload 1 reaches InnerAdapter's payload bind, which only calls updateSelection.
            innerAdapter.notifyItemRangeChanged(0, innerAdapter.getItemCount(), 1);
        }
    }

    class InnerAdapter extends RecyclerView.Adapter<InnerHolder> {

        private List<ExamRecord> records;

        private InnerAdapter() {}

        @Override
        public int getItemCount() {
            return records == null ? 0 : records.size();
        }

        @Override
        public InnerHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_upload_select_inner, parent, false);
            return new InnerHolder(view);
        }

        private void setRecords(List<ExamRecord> records) {
            this.records = records;
            notifyDataSetChanged();
        }

        /**
         * Keeps one selection per group: every record is cleared, then only idx gets the new
         * value, so passing false leaves nothing selected. Example: with A selected, tapping B
         * leaves A false and B true. Records in other groups are untouched.
         */
        final void selectItem(int idx, boolean selected) {
            for (ExamRecord r : records) {
                r.selected = false;
            }
            records.get(idx).selected = selected;
            notifyItemRangeChanged(0, records.size(), 1);
        }

        @Override
        public void onBindViewHolder(@NonNull InnerHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.size() > 0) {
                holder.updateSelection();
            } else {
                onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull InnerHolder holder, int i) {
            // The third argument counts down from the end, e.g. with 4 records index 1 gets 3; the
            // last record is flagged so that its divider is hidden.
            holder.bindRecord(records.get(i), i, records.size() - i, this, i == records.size() - 1);
        }
    }

    class InnerHolder extends RecyclerView.ViewHolder {
        /**
         * Set by bindRecord and read by the click handlers, so a click acts on whatever record was
         * bound last.
         */
        ExamRecord record;
        int position;
        InnerAdapter adapter;

        ImageView selectIcon;
        ImageView thumbView;
        ImageView actionIcon;
        AppCompatImageView interruptedIcon;
        TextView titleText;
        TextView recordTimeText;
        TextView infoText;
        View divider;

        private InnerHolder(View view) {
            super(view);
            selectIcon = view.findViewById(R.id.img_selected);
            thumbView = view.findViewById(R.id.img_preview);
            actionIcon = view.findViewById(R.id.img_action);
            interruptedIcon = view.findViewById(R.id.img_interrupted);
            titleText = view.findViewById(R.id.txt_record_title);
            recordTimeText = view.findViewById(R.id.txt_record_date);
            infoText = view.findViewById(R.id.txt_duration);
            divider = view.findViewById(R.id.divider);
            // Taps are ignored before any bind, for records that do not allow exit, and for quick
            // repeat clicks on the same view id.
            itemView.setOnClickListener(v -> {
                if (record == null) return;
                if (!record.getAllowExit()) return;
                if (FastClickFilter.isFastClick(v.getId())) return;
                // Toggled here first; selectItem then clears the group and reapplies this value.
                record.selected = !record.selected;
                adapter.selectItem(position, record.selected);
                callback.onRecordSelected(record);
                // The dialog appears only when the tap has just selected an interrupted record,
                // after the selection is already applied and reported.
                if (record.selected && record.getInterrupted()) {
                    GeneralDialog dlg = new GeneralDialog(context, "你的视频录制时中断过，是否确定选择?", "是", "否", true, new GeneralDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            // Confirming repeats the toggle, selectItem and callback sequence,
                            // which flips the selection that was set before the dialog.
                            record.selected = !record.selected;
                            adapter.selectItem(position, record.selected);
                            callback.onRecordSelected(record);
                        }
                    });
                    dlg.show();
                }
            });
            // Unlike the row tap, the action icon does not check allowExit.
            actionIcon.setOnClickListener(v -> {
                if (record == null) return;
                if (FastClickFilter.isFastClick(v.getId())) return;
                callback.onRecordAction(record);
            });
        }

        private void bindRecord(ExamRecord end, int idx, int last, InnerAdapter adapter, boolean isLastOne) {
            this.record = end;
            this.position = idx;
            this.adapter = adapter;
            // The built title is used only for records that allow exit.
            if (record.getAllowExit()) {
                titleText.setText(ExamUtil.buildRecordTitle(record));
            } else {
                String t = "";
                titleText.setText(StringUtil.format2(t));
            }
            ExamUtil.bindRecordPreview(context, thumbView, infoText, record, true);
            // recordEndTime is multiplied by 1000, so it is read as seconds; dashes in the
            // formatted text become dots.
            String date = "录制时间：" + TimeUtil.formatDateTimeGmt8(record.getRecordEndTime() * 1000L).replaceAll("-", ".");
            recordTimeText.setText(date);
            divider.setVisibility(isLastOne ? View.GONE : View.VISIBLE);
            interruptedIcon.setVisibility(record.getInterrupted() ? View.VISIBLE : View.GONE);
            updateSelection();
        }

        /**
         * Selected rows get the selected icon and a bordered foreground; unselected rows clear the
         * foreground so that a recycled view loses any leftover border.
         */
        private void updateSelection() {
            boolean s = record.selected;
            int id = s ? R.drawable.icon_subject_selected : R.drawable.icon_subject_unselected;
            selectIcon.setImageResource(id);
            Drawable fg = s ? context.getDrawable(R.drawable.bg_confirm_border_8) : null;
            itemView.setForeground(fg);
        }
    }
}
