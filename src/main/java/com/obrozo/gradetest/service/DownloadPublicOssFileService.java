/*
 * Runs download tasks for records whose files are public-read OSS objects, one intent at a time on
 * the worker thread supplied by MyIntentService. Each intent carries a record id under
 * "ExamRecordId", and the matching task is looked up in the static tasks map; if it is absent, the
 * start id is just stopped. The first intent of a service instance fetches OSS credentials and a
 * path prefix, caches both, and prefixes the task's stored OSS path before starting it; later
 * intents reuse the cache. A finished task is removed from tasks by callback, which then stops its
 * start id.
 */
package com.obrozo.gradetest.service;

import android.content.Intent;
import android.util.LongSparseArray;

import com.obrozo.gradetest.callback.DownloadServiceCallback;
import com.obrozo.gradetest.data.DownloadFile;
import com.obrozo.gradetest.data.DownloadPublicOssFileTask;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.OSSUtils;
import com.obrozo.lib.log.Logger;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadPublicOssFileService extends Hilt_DownloadPublicOssFileService {

    /**
     * Static so tasks outlive any one service instance; keyed by record id, with every read and
     * removal in this class made inside synchronized (lock).
     */
    private static volatile LongSparseArray<DownloadPublicOssFileTask> tasks = new LongSparseArray<>();

    ApiRepository apiRepository;

    private OSSUtils ossUtils;
    /**
     * Prefix returned together with the credentials; stored task paths are rewritten to begin with
     * it.
     */
    private String ossPrefix;
    /**
     * Serves only as the monitor for the synchronized blocks; its boolean value is never read.
     */
    private final AtomicBoolean lock = new AtomicBoolean(true);

    private DownloadServiceCallback callback = new DownloadServiceCallback() {
        @Override
        public void onDownloadProgress(long id, long recordId, boolean success, int startId) {

            Logger.logInfo(String.format(Locale.CHINA, "%s Download success = %b, startId = %d, downloadId = %d",
                    serviceName, success, startId, id));
            synchronized (lock) {
                // Removing the task before stopping means a later intent for the same record finds
                // no task and only stops its own start id.
                tasks.remove(recordId);
            }
            // stopSelf(int) ends the service only when startId is the most recent start request,
            // so an older completion leaves newer work running.
            stopSelf(startId);
        }

        @Override
        public void onServiceStatus(int startId) {
            stopSelf(startId);
        }
    };

    /**
     * Sets status 2 on each row from getAllDownloadingFiles and saves it; in-memory tasks and the
     * running service are left untouched.
     */
    public static void pauseAllDownloads() {

        List<DownloadFile> filePublicList = DbManager.getInstance().getAllDownloadingFiles();

        for (DownloadFile downloadFile : filePublicList) {
            downloadFile.setStatus(2);
            DbManager.getInstance().updateDownloadFile(downloadFile);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Clearing the cache here makes the first intent of each service instance fetch fresh OSS
        // info.
        ossUtils = null;
    }

    @Override
    public void onDestroy() {
        ossUtils = null;
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent, int startId) {

        // -1 is the fallback when the extra is missing, which finds no task unless one is stored
        // under -1.
        final long recordId = intent.getLongExtra("ExamRecordId", -1);

        if (ossUtils == null) {

            apiRepository.getOssInfoCallback("public-read", (success, ossUtils, prefix) -> {
                // The task is looked up inside the callback, so one removed while the request was
                // pending leads only to stopping this start id.
                DownloadPublicOssFileTask task = getTask(recordId);
                if (task == null) {
                    this.stopSelf(startId);
                    return;
                }

                if (success) {

                    String originPath = task.getRecord().getOssPath();
                    // Example: prefix "p" and path "a/b" become "p/a/b" and the row is saved; a
                    // path already starting with "p" is left as is, so the prefix is not added
                    // twice.
                    if (!originPath.startsWith(prefix)) {
                        task.getRecord().setOssPath(prefix + "/" + originPath);
                        DbManager.getInstance().updateDownloadFile(task.getRecord());
                    }

                    this.ossPrefix = prefix;
                    this.ossUtils = ossUtils;
                    startTask(startId, recordId);
                } else {
                    // Without credentials the task is ended as failed and never started.
                    task.onEnd(false);
                    this.stopSelf(startId);
                }
            });
        } else {
            DownloadPublicOssFileTask task = getTask(recordId);
            // Same prefixing as in the fetch branch, using the cached prefix.
            if (task != null && !task.getRecord().getOssPath().startsWith(ossPrefix)) {
                task.getRecord().setOssPath(ossPrefix + "/" + task.getRecord().getOssPath());
                DbManager.getInstance().updateDownloadFile(task.getRecord());
            }
            startTask(startId, recordId);
        }

    }

    private DownloadPublicOssFileTask getTask(long id) {
        synchronized (lock) {
            return tasks.get(id);
        }
    }

    /**
     * Shared by both branches of onHandleIntent; a task that has vanished only stops the start id,
     * otherwise the task gets callback and the cached ossUtils and reports back through them.
     */
    private void startTask(int startId, long recordId) {
        DownloadPublicOssFileTask task = getTask(recordId);
        if (task == null) {
            stopSelf(startId);
            return;
        }
        task.start(startId, callback, ossUtils);
    }
}
