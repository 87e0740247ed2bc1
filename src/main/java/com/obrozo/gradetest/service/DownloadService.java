/*
 * Downloads exam-record files from OSS in a service built on MyIntentService. The static
 * startDownload finds or creates the record's task, backed by a persisted DownloadFile row, stores
 * it in tasks and sends an intent carrying the record id. onHandleIntent then, on the worker
 * thread, fetches "media" OSS credentials once per service instance and starts the task with them.
 * Tasks report back through callback, which drops them from tasks and stops their start id. Access
 * to tasks is synchronized on DownloadService.class, because the static startDownload and the
 * service instance both use it.
 */
package com.obrozo.gradetest.service;

import android.content.Intent;
import android.util.LongSparseArray;

import com.obrozo.gradetest.App;
import com.obrozo.gradetest.callback.DownloadServiceCallback;
import com.obrozo.gradetest.callback.DownloadUiCallback;
import com.obrozo.gradetest.data.DownloadFile;
import com.obrozo.gradetest.data.DownloadFileTask;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.OSSUtils;
import com.obrozo.lib.log.Logger;

import java.util.List;
import java.util.Locale;

/**
 * 文件下载的Service，所有需要下载的文件都需要放在任务容器tasks中，否则不能下载
 */
public class DownloadService extends Hilt_DownloadService {

    /**
     * Static so startDownload, which has no service instance, and the running service share the
     * same task map, keyed by record id.
     */
    private static volatile LongSparseArray<DownloadFileTask> tasks = new LongSparseArray<>();

    ApiRepository apiRepository;

    private OSSUtils ossUtils;
    private DownloadServiceCallback callback = new DownloadServiceCallback() {
        @Override
        public void onDownloadProgress(long id, long recordId, boolean success, int startId) {

            Logger.logInfo(String.format(Locale.CHINA, "%s Download success = %b, startId = %d, downloadId = %d",
                    serviceName, success, startId, id));
            // Locks the class object, the same monitor used by startDownload and getTask.
            synchronized (DownloadService.class) {
                tasks.remove(recordId);
            }
            stopSelf(startId);
        }

        @Override
        public void onServiceStatus(int startId) {
            stopSelf(startId);
        }
    };

    public static void pauseAllDownloads() {

        // Sets status 2 on each row from getDownloadingFilesForUser and saves it; running tasks
        // are not stopped.
        List<DownloadFile> filePublicList = DbManager.getInstance().getDownloadingFilesForUser();

        for (DownloadFile downloadFile : filePublicList) {
            downloadFile.setStatus(2);
            DbManager.getInstance().updateDownloadFile(downloadFile);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Clearing the cache here makes the first intent of each service instance fetch fresh
        // credentials.
        ossUtils = null;
    }

    @Override
    public void onDestroy() {
        ossUtils = null;
        super.onDestroy();
    }

    /**
     * 开始下载远程文件
     *
     * @param record 下载文件信息
     */
    public static void startDownload(ExamRecord record, DownloadUiCallback uiCallback) {

        if (record == null) {
            return;
        }

        DownloadFileTask task;
        synchronized (DownloadService.class) {
            task = tasks.get(record.getId());
        }
        // An existing task is reused, so a second call for a record already queued only re-sends
        // the intent and binds the UI callback.
        if (task == null) {

            DownloadFile downloadFile = DbManager
                    .getInstance()
                    .getDownloadFileByRecordId(record.getId());

            // A stored row with status 4 is deleted and replaced by a fresh one, so that file is
            // downloaded again from zero.
            if (downloadFile != null && downloadFile.getStatus() == 4) {
                DbManager.getInstance().deleteDownloadFile(downloadFile);
                downloadFile = null;
            }

            // A new row starts with zero percent, lengths and timestamp and status 0; the temp
            // file sits beside the target, e.g. local path "x/y" downloads into "x/ytemp".
            if (downloadFile == null) {
                downloadFile = new DownloadFile();
                downloadFile.setPercent(0);
                downloadFile.setPreLength(0L);
                downloadFile.setFileLength(0L);
                downloadFile.setStatus(0);
                downloadFile.setLastModified(0L);
                downloadFile.setFilePath(record.getFileLocalPath());
                downloadFile.setTempPath(record.getFileLocalPath() + "temp");
                downloadFile.setOssPath(record.getFileOssPath());
                downloadFile.setRecordId(record.getId());
                downloadFile.setExamineeId(record.getExamineeId());
                DbManager.getInstance().upsertDownloadFile(downloadFile);
            }

            // The task is registered before the intent is sent so onHandleIntent can find it by
            // record id.
            task = new DownloadFileTask(downloadFile);
            synchronized (DownloadService.class) {
                tasks.put(record.getId(), task);
            }
        }

        // Only the record id travels in the intent; everything else is read from tasks on the
        // worker thread.
        Intent intent = new Intent(App.instance, DownloadService.class);
        intent.putExtra("ExamRecordId", record.getId());
        App.instance.startService(intent);

        // A null uiCallback leaves the task's callbacks as they were.
        if (uiCallback != null) {
            task.bindUiCallback(uiCallback);
        }

    }

    @Override
    protected void onHandleIntent(Intent intent, int startId) {

        // -1 is the fallback for a missing extra and then normally finds no task.
        final long recordId = intent.getLongExtra("ExamRecordId", -1);

        if (ossUtils == null) {

            // Requests "media" credentials; unlike the public-read service, no path prefix is
            // applied to the stored OSS path.
            apiRepository.getOssInfoCallback("media", (success, ossUtils, prefix) -> {
                DownloadFileTask task = getTask(recordId);
                if (task == null) {
                    this.stopSelf(startId);
                    return;
                }
                if (success) {
                    this.ossUtils = ossUtils;
                    startTask(startId, recordId);
                } else {
                    // Without credentials the task is ended as failed and never started.
                    task.onEnd(false);
                    this.stopSelf(startId);
                }

            });

        } else {
            startTask(startId, recordId);
        }

    }


    private DownloadFileTask getTask(long id) {
        synchronized (DownloadService.class) {
            return tasks.get(id);
        }
    }

    /**
     * Both branches of onHandleIntent end here; a task removed in the meantime only stops its
     * start id.
     */
    private void startTask(int startId, long recordId) {
        DownloadFileTask task = getTask(recordId);
        if (task == null) {
            stopSelf(startId);
            return;
        }
        task.start(startId, callback, ossUtils);
    }

}
