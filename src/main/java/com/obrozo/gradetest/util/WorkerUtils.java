package com.obrozo.gradetest.util;

import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.obrozo.lib.log.Logger;

import java.util.List;

public class WorkerUtils {
    /**
     * Blocks until WorkManager returns the WorkInfos for the tag. An empty result returns false.
     * Only the first WorkInfo for the tag is checked.
     */
    public static boolean isWorkActive(Context context, String tag) {
        try {
            WorkManager wm = WorkManager.getInstance(context);
            List<WorkInfo> workInfos = wm.getWorkInfosByTag(tag).get();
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
