/*
 * Shows pre-exam tasks in three layouts keyed by item type 0, 1 and 2. Updates go through DiffUtil
 * against the current list, so only changed rows are notified. Each row shows the task name and an
 * icon picked by the kind of task.
 */
package com.obrozo.gradetest.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.obrozo.gradetest.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrozo.gradetest.data.PreTask;
import com.obrozo.gradetest.util.diffcallback.PreTaskCallback;

import java.util.List;

public class PreTaskAdapter extends BaseMultiItemQuickAdapter<PreTask, BaseViewHolder> {
    public PreTaskAdapter() {
        // Starts with no data. Rows are supplied through setDataWithDiff.
        super(null);
        addItemType(0, R.layout.item_pre_task_undo);
        addItemType(1, R.layout.item_pre_task_done);
        addItemType(2, R.layout.item_pre_task_over);
    }

    public void setDataWithDiff(List<PreTask> newData) {
        // The diff between the current and the new list is computed on the calling thread.
        // setNewDiffData then swaps in the new list and dispatches the row updates.
        PreTaskCallback preTaskDiffCallback = new PreTaskCallback(getData(), newData);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(preTaskDiffCallback);
        setNewDiffData(diffResult, newData);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, PreTask preTask) {
        baseViewHolder.setText(R.id.tv_task_name, preTask.getTaskName());

        // Checks run in order and the first match wins. A task matching none of them keeps
        // whatever icon background its recycled view already had.
        if (preTask.isExamineeNotice()) {
            baseViewHolder.setBackgroundRes(R.id.icon, R.drawable.icon_kjxz);
        } else if (preTask.isGradeGuide()) {
            baseViewHolder.setBackgroundRes(R.id.icon, R.drawable.icon_kjzl);
        } else if (preTask.isChooseSubjectQuestion()) {
            baseViewHolder.setBackgroundRes(R.id.icon, R.drawable.icon_kjqm);
        }
    }
}
