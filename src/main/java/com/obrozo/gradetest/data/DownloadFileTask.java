/*
 * Downloads one stored file record from OSS into a temporary file, then renames it to its final
 * path. It reports progress to an optional UI callback and the result to a service callback. start
 * picks a step from the record's status: prepareGetMetaInfo asks for meta info, metaInfoCallback
 * decides whether the partial temp file is kept, doOssDownload fetches the rest, and
 * onOssDownloadEnd checks the length and renames. Status, percent and lengths are written to the
 * database at each step so a later start can resume, and each phase sends at most three requests.
 */
package com.obrozo.gradetest.data;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.obrozo.gradetest.callback.DownloadServiceCallback;
import com.obrozo.gradetest.callback.DownloadUiCallback;
import com.obrozo.gradetest.callback.MetaInfoCallback;
import com.obrozo.gradetest.callback.OssResumableDownloadCallback;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.event.VideoDownloadCompleteEvent;
import com.obrozo.gradetest.util.FileTools;
import com.obrozo.gradetest.util.OSSUtils;
import com.obrozo.gradetest.util.VideoInfoSaveUtil;
import com.obrozo.lib.log.Logger;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class DownloadFileTask {

    /**
     * Marks that start has not yet stored a start id, so the first start reports no previous one.
     */
    private static final int DEFAULT_START_ID = -1;
    /**
     * curOssTryTime counts requests against this cap and is reset to 0 before each phase, so meta
     * info and download each get at most three requests.
     */
    private static final int MAX_OSS_TRY_TIME = 3;

    private DownloadFile record;
    private boolean resumable = false;
    private File file;
    private int startId;
    private int curOssTryTime;

    private DownloadUiCallback uiCallback;
    private DownloadServiceCallback serviceCallback;
    private OSSUtils oss;

    /**
     * Time of the last progress log line, used to log at most about once a second.
     */
    private long lastDpTime;

    private OssResumableDownloadCallback ossCallback = new OssResumableDownloadCallback() {
        @Override
        public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
            long startL = record.getPreLength();
            // Adds the bytes kept from earlier runs to both sides: with 400 bytes kept,
            // currentSize 100 and totalSize 600 give 500 * 100 / 1000 = 50.
            int progress = (int) (((double) (currentSize + startL)) * 100 / (totalSize + startL));
            record.setPercent(progress);
            long nowDpTime = System.currentTimeMillis();
            if (nowDpTime - lastDpTime > 1000 || progress >= 100) {
                lastDpTime = nowDpTime;
                Logger.logInfo(String.format(Locale.CHINA, "%s oss Download handleProgress percent = %d", record.getOssPath(), progress), false);
            }
            if (uiCallback != null)
                uiCallback.onPercentChanged(progress);
        }

        @Override
        public void onSuccess(GetObjectRequest request, GetObjectResult result) {

            // A resumable download appends the new range to the kept temp file; otherwise the temp
            // file is written from the start.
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
            // Ignores a reply that arrives once the record has left status 1, so a late answer
            // cannot start a second download while one is in progress.
            if (record.getStatus() != 1) {
                Log.e("Download GetMetaInfo", "callback fail, current status = " + record.getStatus());
                return;
            }
            DownloadFileTask.this.resumable = resumable;
            if (resumable) {
                // The kept bytes are reused only if no modification time was stored before or the
                // remote one is unchanged; otherwise they are discarded.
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
            // getMetaInfo raises the count, so with a cap of 3 the request is sent at most three
            // times before the task ends as failed.
            if (curOssTryTime < MAX_OSS_TRY_TIME)
                getMetaInfo();
            else
                onGetMetaInfoEnd(false);
        }
    };


    public DownloadFileTask(DownloadFile record) {
        this.record = record;
        this.file = new File(record.getTempPath());
        startId = DEFAULT_START_ID;
        curOssTryTime = 0;
    }


    /**
     * Discards the partial download and stores status 0 with zero length and percent, so the next
     * attempt starts from the first byte.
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
            // A complete stream whose file size differs from the meta info length is treated as
            // bad: the file is dropped and the task fails.
            if (file.length() != record.getFileLength())
            {
                deleteAndUpdateFile();
                onEnd(false);
            }
            else
            {
                // Status 4 is stored before the rename; if the rename fails it is rewritten as 2,
                // so a later start goes back through meta info.
                record.setPreLength(record.getFileLength());
                record.setPercent(100);
                record.setStatus(4);
                DbManager.getInstance().updateDownloadFile(record);

                if (file.renameTo(new File(record.getFilePath())))
                    onEnd(true);
                else
                {
                    record.setStatus(2);
                    DbManager.getInstance().updateDownloadFile(record);
                    onEnd(false);
                }
            }
        } else {
            // After the third failed attempt, the bytes already on disk are kept as preLength and
            // status 2 is stored; earlier failures retry at once.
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


    private void updatePreLength()
    {
        if (file.exists())
            record.setPreLength(file.length());
        else
            record.setPreLength(0);
    }

    /**
     * Stores status 1 and its start time before the request; start uses that time to skip a new
     * request while one is less than 10 seconds old.
     */
    private void prepareGetMetaInfo() {
        updatePreLength();
        record.setStatus(1);
        record.setLastTimeEnterMetaInfoGettingStatus(System.currentTimeMillis());
        DbManager.getInstance().updateDownloadFile(record);
        curOssTryTime = 0;
        getMetaInfo();
    }


    public void bindUiCallback(DownloadUiCallback callback) {
        uiCallback = callback;
    }

    public void unBindUiCallback(long videoId) {
        uiCallback = null;
    }

    public DownloadFile getRecord() {
        return record;
    }

    /**
     * With a UI callback bound, only the UI is told; otherwise the linked exam record is updated
     * on success, or an event is posted on failure.
     */
    public void onEnd(boolean success) {

        if (uiCallback != null)
        {
            uiCallback.onLoadingChanged(success);
        }
        else
        {
            ExamRecord packageRecord = DbManager.getInstance().getExamRecordById(record.getRecordId());
            if (packageRecord != null)
            {
                if (success)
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
        }
        curOssTryTime = 0;
        // The UI callback is dropped after each end, so a caller must bind again before the next
        // start to get progress.
        uiCallback = null;
        if (serviceCallback != null)
            serviceCallback.onDownloadProgress(record.getId(), record.getRecordId(), success, startId);
    }

    public void start(int startId, DownloadServiceCallback callback, OSSUtils oss) {
        serviceCallback = callback;
        this.oss = oss;

        // Before taking the new id, any id from an earlier start is reported to the service.
        if (this.startId != DEFAULT_START_ID)
            callback.onServiceStatus(this.startId);

        this.startId = startId;

        if (uiCallback != null)
            uiCallback.onFileUpdated(record);

        // Status 3 and any other value start nothing; status 4 only reports success again.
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
