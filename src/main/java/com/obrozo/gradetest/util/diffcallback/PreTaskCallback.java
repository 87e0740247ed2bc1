/*
 * Matches PreTask entries by task code, where Objects.equals counts two null codes as the same
 * task, and treats a task's content as changed only when its done flag flips.
 */
package com.obrozo.gradetest.util.diffcallback;

import com.obrozo.gradetest.data.PreTask;

import java.util.List;
import java.util.Objects;

public class PreTaskCallback extends BaseDiffCallback<PreTask> {

    public PreTaskCallback(List<PreTask> oldData, List<PreTask> newData) {
        super(oldData, newData);
    }

    @Override
    public boolean isItemSame(PreTask oldItem, PreTask newItem) {
        return Objects.equals(oldItem.getTaskCode(), newItem.getTaskCode());
    }

    @Override
    public boolean isContentSame(PreTask oldItem, PreTask newItem) {
        return oldItem.isDone() == newItem.isDone();
    }
}
