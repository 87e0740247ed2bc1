/*
 * Downloads one stored file record from OSS into a temporary file and renames it to its final
 * path, with no UI callback, reporting the result to a service callback and the linked exam
 * record. start chooses a step from the record's status. A meta info request decides whether the
 * partial temp file is kept, then a ranged download fetches the rest, and onOssDownloadEnd checks
 * its length and renames it. Status, percent and lengths are saved to the database between steps
 * so a later start can resume, and each phase sends at most three requests.
 */
package com.obrozo.gradetest.data;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.obrozo.gradetest.callback.DownloadServiceCallback;
import com.obrozo.gradetest.callback.MetaInfoCallback;
import com.obrozo.gradetest.callback.OssResumableDownloadCallback;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.event.VideoDownloadCompleteEvent;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.FileTools;
import com.obrozo.gradetest.util.OSSUtils;
import com.obrozo.gradetest.util.VideoInfoSaveUtil;
import com.obrozo.lib.log.Logger;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class DownloadPublicOssFileTask {

    private static final int DEFAULT_START_ID = -1;
    /**
     * Shared by the meta info and download phases; curOssTryTime is reset to 0 before each one.
     */
    private static final int MAX_OSS_TRY_TIME = 3;

    private DownloadFile record;
    private boolean resumable = false;
    private File file;
    private int startId;
    private int curOssTryTime;

    private DownloadServiceCallback serviceCallback;
    private OSSUtils oss;

    private long lastDpTime;

    private OssResumableDownloadCallback ossCallback = new OssResumableDownloadCallback() {
        @Override
        public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
            long startL = record.getPreLength();
            // Progress counts bytes kept from earlier runs: with 200 kept, currentSize 300 and
            // totalSize 800, the result is 500 * 100 / 1000 = 50; here it is only stored and
            // logged.
            int progress = (int) (((double) (currentSize + startL)) * 100 / (totalSize + startL));
            record.setPercent(progress);
            long nowDpTime = System.currentTimeMillis();
            // Logs at most about once a second, plus the final 100 percent.
            if (nowDpTime - lastDpTime > 1000 || progress >= 100) {
                lastDpTime = nowDpTime;
                Logger.logInfo(String.format(Locale.CHINA, "%s oss Download handleProgress percent = %d", record.getOssPath(), progress), false);
            }
        }

        @Override
        public void onSuccess(GetObjectRequest request, GetObjectResult result) {

            // When the object supports ranges, the new bytes are appended to the kept temp file;
            // otherwise the temp file is rewritten from the first byte.
            boolean result_cp = resumable ?
                    FileTools.appendStreamToFile(result.getObjectContent(), record.getTempPath()) :
                    FileTools.writeStreamToFile(result.getObjectContent(), record.getTempPath());
            onOssDownloadEnd(result_cp);
        }

        @Override
        public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
            onOssDownloadEnd(false);
        }
    };


    private MetaInfoCallback metaInfoCallback = new MetaInfoCallback() {
        @Override
        public void onSuccess(boolean resumable, long fileLength, long lastModified) {
            // A reply that arrives after the record has left status 1 is dropped, so a late answer
            // cannot start a second download.
            if (record.getStatus() != 1) {
                Log.e("Download GetMetaInfo", "callback fail, current status = " + record.getStatus());
                return;
            }
            DownloadPublicOssFileTask.this.resumable = resumable;
            if (resumable) {
                // Kept bytes survive only when no modification time was stored yet or the remote
                // one is unchanged; any other value resets the file.
                if (record.getLastModified() == 0 || record.getLastModified() == lastModified)
                    ;
                else
                    deleteAndUpdateFile();

            } else {
                deleteAndUpdateFile();
            }
            record.setLastModified(lastModified);
            record.setFileLength(fileLength);
            onGetMetaInfoEnd(true);
        }

        @Override
        public void onFail() {
            if (record.getStatus() != 1) {
                Log.e("Download GetMetaInfo", "callback fail, current status = " + record.getStatus());
                return;
            }
            // getMetaInfo raises the count each time, so the meta info request is sent at most
            // three times before the task fails.
            if (curOssTryTime < MAX_OSS_TRY_TIME)
                getMetaInfo();
            else
                onGetMetaInfoEnd(false);
        }
    };


    public DownloadPublicOssFileTask(DownloadFile record) {
        this.record = record;
        this.file = new File(record.getTempPath());
        startId = DEFAULT_START_ID;
        curOssTryTime = 0;
    }


    /**
     * Removes the temp file and stores status 0 with zero preLength and percent, so the next
     * request covers the whole object.
     */
    private void deleteAndUpdateFile() {
        if (file.exists())
            file.delete();
        record.setPreLength(0);
        record.setPercent(0);
        record.setStatus(0);
        DbManager.getInstance().updateDownloadFile(record);
    }

    private void getMetaInfo() {
        curOssTryTime++;
        oss.getOssFileMetaInfo(record.getOssPath(), metaInfoCallback);
    }

    private void onGetMetaInfoEnd(boolean success) {
        if (success) {
            record.setStatus(3);
            curOssTryTime = 0;
            doOssDownload();
        } else {
            record.setStatus(2);
            onEnd(false);
        }
    }

    private void doOssDownload() {
        curOssTryTime++;
        oss.downloadObjectRange(resumable, record.getPreLength(), record.getFileLength(), record.getOssPath(), ossCallback);
    }

    private void onOssDownloadEnd(boolean success) {
        Logger.logInfo(String.format(Locale.CHINA, "%s oss Download handleEnd success = %b, curOssTryTime = %d", record.getOssPath(), success, curOssTryTime));

        if (success) {
            // If the finished file's size differs from the length given by meta info, the file is
            // discarded and the task ends as failed.
            if (file.length() != record.getFileLength())
            {
                deleteAndUpdateFile();
                onEnd(false);
            }
            else
            {
                // Renames first, then stores the outcome in a single database write.
                boolean renamed = file.renameTo(new File(record.getFilePath()));
                record.setPreLength(record.getFileLength());
                record.setPercent(100);
                record.setStatus(renamed ? 4 : 2);
                DbManager.getInstance().updateDownloadFile(record);

                // The record is stored as status 4 only if the rename to the final path
                // succeeds; otherwise it is left as status 2 so a later start tries again.
                onEnd(renamed);
            }
        } else {
            // The third failed attempt keeps the bytes already on disk as preLength and stores
            // status 2; earlier failures retry at once.
            if (curOssTryTime >= MAX_OSS_TRY_TIME) {
                updatePreLength();
                record.setStatus(2);
                DbManager.getInstance().updateDownloadFile(record);
                onEnd(false);
            }
            else
                doOssDownload();
        }
    }


    /**
     * preLength follows the temp file on disk, or 0 when there is none, so a resume asks only for
     * the missing bytes.
     */
    private void updatePreLength()
    {
        if (file.exists())
            record.setPreLength(file.length());
        else
            record.setPreLength(0);
    }

    /**
     * Stores status 1 with its start time before sending the request; start reads that time to
     * avoid a second request within 10 seconds.
     */
    private void prepareGetMetaInfo() {
        updatePreLength();
        record.setStatus(1);
        record.setLastTimeEnterMetaInfoGettingStatus(System.currentTimeMillis());
        DbManager.getInstance().updateDownloadFile(record);
        curOssTryTime = 0;
        getMetaInfo();
    }


    public DownloadFile getRecord() {
        return record;
    }

    /**
     * On success the exam record is updated and reloaded only when ExamUtil.isLocalFileMatched
     * reports false; a failure or a matched file posts VideoDownloadCompleteEvent instead.
     */
    public void onEnd(boolean success) {
        ExamRecord packageRecord = DbManager.getInstance().getExamRecordById(record.getRecordId());
        if (packageRecord != null)
        {
            boolean isLocalMatch = ExamUtil.isLocalFileMatched(packageRecord);
            if (success && !isLocalMatch)
            {
                packageRecord.setDownloadStatus(0);
                DbManager.getInstance().upsertExamRecord(packageRecord);
                new VideoInfoSaveUtil().loadRecord(packageRecord);
            }
            else
            {
                EventBus.getDefault().post(new VideoDownloadCompleteEvent(packageRecord));
            }
        }

        // Clears the retry count so a later start counts from zero, then reports the outcome with
        // the start id.
        curOssTryTime = 0;
        if (serviceCallback != null)
            serviceCallback.onDownloadProgress(record.getId(), record.getRecordId(), success, startId);
    }

    public void start(int startId, DownloadServiceCallback callback, OSSUtils oss) {
        serviceCallback = callback;
        this.oss = oss;

        // Any id kept from an earlier start is reported to the service before the new one replaces
        // it.
        if (this.startId != DEFAULT_START_ID)
            callback.onServiceStatus(this.startId);

        this.startId = startId;

        // Status 1 newer than 10 seconds, status 3 and other values start nothing.
        switch (record.getStatus()) {
            case 0:
                prepareGetMetaInfo();
                break;
            case 1:
                // a meta info request may still be running; retry only after it has been pending for 10 seconds
                if (System.currentTimeMillis() - record.getLastTimeEnterMetaInfoGettingStatus()
                        >= 10 * 1000)
                    prepareGetMetaInfo();
                break;
            case 2:
                prepareGetMetaInfo();
                break;
            case 4:
                onEnd(true);
                break;
        }
    }
}
