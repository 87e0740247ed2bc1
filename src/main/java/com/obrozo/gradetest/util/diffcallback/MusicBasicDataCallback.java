/*
 * Lets DiffUtil compare two lists of MusicBasicList.Exam entries. An exam keeps its identity only
 * while a set of descriptive fields all match. Its duration and upload progress are treated as
 * content, so a change to those two becomes a partial-update payload instead of a removal and an
 * insertion. The only constructor passes null lists, which the base class reports as size 0, so
 * diffing does nothing until the protected oldList and newList fields are assigned.
 */
package com.obrozo.gradetest.util.diffcallback;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obrozo.gradetest.data.musicbasic.MusicBasicList;

public class MusicBasicDataCallback extends BaseDiffCallback<MusicBasicList.Exam> {

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // DiffUtil asks for a payload only when the contents differ, which here means the duration
        // or the upload progress differs. Each key is added only if its field changed.
        MusicBasicList.Exam oldItem = oldList.get(oldItemPosition);
        MusicBasicList.Exam newItem = newList.get(newItemPosition);
        // Keys left out of the bundle mark fields that kept their old value.
        Bundle bundle = new Bundle();

        if (oldItem.getDurationTime() != newItem.getDurationTime()) {
            bundle.putInt("durationTime", newItem.getDurationTime());
        }

        if (oldItem.getUploadProgress() != newItem.getUploadProgress()) {
            bundle.putInt("uploadProgress", newItem.getUploadProgress());
        }

        return bundle;
    }

    @Override
    public boolean isItemSame(MusicBasicList.Exam oldItem, MusicBasicList.Exam newItem) {
        // Identity needs every compared field to match. For example, an exam with the same id
        // whose status changes returns false here, so DiffUtil treats it as a removal plus an
        // insertion rather than an update. TextUtils.equals counts two null strings as equal.
        if (!TextUtils.equals(oldItem.getExamId(), newItem.getExamId())) {
            return false;
        }

        if (oldItem.getExamStatus() != newItem.getExamStatus()) {
            return false;
        }

        if (oldItem.isPush() != newItem.isPush()) {
            return false;
        }

        if (oldItem.getItemType() != newItem.getItemType()) {
            return false;
        }

        if (!TextUtils.equals(oldItem.getExamNotice(), newItem.getExamNotice())) {
            return false;
        }

        if (!TextUtils.equals(oldItem.getReferencePicture(), newItem.getReferencePicture())) {
            return false;
        }

        if (!TextUtils.equals(oldItem.getShootDemand(), newItem.getShootDemand())) {
            return false;
        }

        if (oldItem.getMonitorStatus() != newItem.getMonitorStatus()) {
            return false;
        }

        if (oldItem.isLate() != newItem.isLate()) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isContentSame(MusicBasicList.Exam oldItem, MusicBasicList.Exam newItem) {
        // Duration and upload progress count as content, so a change to either yields a payload.
        return oldItem.getDurationTime() == newItem.getDurationTime()
                && oldItem.getUploadProgress() == newItem.getUploadProgress();
    }

    protected MusicBasicDataCallback() {
        super(null, null);
    }
}
