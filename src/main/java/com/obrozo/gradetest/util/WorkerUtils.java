package com.obrozo.gradetest.util;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.obrozo.lib.log.Logger;

import java.util.List;

public class WorkerUtils {
    /**
     * getValue() reads the LiveData without observing it, so it can be null before WorkManager has
     * loaded. That case returns false. Only the first WorkInfo for the tag is checked.
     */
    public static boolean isWorkActive(Context context, String tag) {
        try {
            WorkManager wm = WorkManager.getInstance(context);
            LiveData<List<WorkInfo>> data = wm.getWorkInfosByTagLiveData(tag);
            if (data == null) return false;
            List<WorkInfo> workInfos = data.getValue();
            if (workInfos == null || workInfos.isEmpty()) return false;
            return workInfos.get(0).getState() == WorkInfo.State.RUNNING ||
                    workInfos.get(0).getState() == WorkInfo.State.ENQUEUED ||
                    workInfos.get(0).getState() == WorkInfo.State.BLOCKED;
        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
        }
        // Reached only after an exception, which counts as active.
        return true;
    }
}
