/*
 * Background WorkManager job that uploads app log files and zegoavlog text files to OSS.
 * enqueueUpload copies the endpoint, temporary credentials, bucket and resource into the work's
 * input data and enqueues a one-time request tagged "LOG_UPLOAD_WORKER". It skips the request when
 * the OSS info fails validation or tagged work is already active. doWork rebuilds an OSSUtils from
 * that data into ossUtils, which both upload passes use, and runs the zego pass before the app log
 * pass. Local files are deleted after a successful upload or when their object key already exists,
 * and doWork returns success even when individual uploads fail.
 */
package com.obrozo.gradetest.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obrozo.gradetest.App;
import com.obrozo.gradetest.data.Oss;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.util.CompressUtils;
import com.obrozo.gradetest.util.FileUtils;
import com.obrozo.gradetest.util.OSSUtils;
import com.obrozo.gradetest.util.PathUtil;
import com.obrozo.gradetest.util.WorkerUtils;
import com.obrozo.lib.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogUploadWorker extends Worker {

    /**
     * Assigned in doWork before either upload method runs; both methods depend on it being set.
     */
    private OSSUtils ossUtils;

    public LogUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void enqueueUpload(Context context, Oss oss) {

        if (!OSSUtils.isOssInfoValid(oss)) {
            return;
        }

        // Keeps at most one tagged log upload active; a call while one runs is dropped, not
        // queued.
        if (WorkerUtils.isWorkActive(context, "LOG_UPLOAD_WORKER")) {
            return;
        }

        // Capacity 6 matches the six keys put below.
        Map<String, Object> inputData = new HashMap<>(6);
        inputData.put("endPoint", oss.getEndpoint());
        // The three credential values come from the assumed-role response nested inside oss.
        inputData.put("accessKeyId", oss.getAssumeRoleResponse().getCredentials().getAccessKeyId());
        inputData.put("accessKeySecret", oss.getAssumeRoleResponse().getCredentials().getAccessKeySecret());
        inputData.put("securityToken", oss.getAssumeRoleResponse().getCredentials().getSecurityToken());
        inputData.put("bucket", oss.getBucket());
        inputData.put("resource", oss.getResource());

        Data data = new Data.Builder().putAll(inputData).build();

        OneTimeWorkRequest mRequest = new OneTimeWorkRequest.Builder(LogUploadWorker.class)
                .setInputData(data)
                .addTag("LOG_UPLOAD_WORKER")
                .build();

        WorkManager.getInstance(context)
                .enqueue(mRequest);
    }

    /**
     * 上传zego日志
     *
     * @param resource 资源名称
     */
    private void uploadZegoLogs(String examineeId, String resource) {

        String zegoLogDir = PathUtil.getZegoLogDir();
        File logRoot = new File(zegoLogDir);
        if (!logRoot.exists() || !logRoot.isDirectory()) {
            return;
        }

        File[] listZegoDirs = logRoot.listFiles();
        if (listZegoDirs == null || listZegoDirs.length == 0) {
            return;
        }

        // Directories are sorted by name ascending, so the last one by name is treated as the
        // current directory below.
        Arrays.sort(listZegoDirs, (o1, o2) -> o1.getName().compareTo(o2.getName()));

        File[] listFilterFiles;
        File currentLogFile;
        List<File> zegoLogFileList = new ArrayList<>();
        String droppedPath = null;

        for (int i = 0; i <= listZegoDirs.length - 1; i++) {

            if (!listZegoDirs[i].exists() || !listZegoDirs[i].isDirectory()) {
                continue;
            }

            // Only files named zegoavlog*.txt are considered.
            listFilterFiles = listZegoDirs[i].listFiles((dir, name) -> name.endsWith(".txt") && name.startsWith("zegoavlog"));
            if (listFilterFiles == null || listFilterFiles.length == 0) {
                continue;
            }

            // Files are sorted oldest first by lastModified, so the last entry is the newest.
            Arrays.sort(listFilterFiles, (o1, o2) -> Long.compare(o1.lastModified(), o2.lastModified()));

            // Every file except the newest one is queued as it is.
            for (int j = 0; j < listFilterFiles.length - 1; j++) {
                // Copying up to length - 1 means a directory with a single file queues nothing in
                // this loop.
                zegoLogFileList.add(listFilterFiles[j]);
            }

            currentLogFile = listFilterFiles[listFilterFiles.length - 1];

            // In the last directory the newest file is not uploaded in place. If
            // FileUtils.getFileSize reports at least 200, a copy with a millisecond timestamp
            // before ".txt" is queued, e.g. zegoavlog1.txt becomes zegoavlog1_<millis>.txt; a
            // smaller file is skipped. In every other directory the newest file is queued
            // directly.
            if (i == listZegoDirs.length - 1) {

                long fileSize = FileUtils.getFileSize(currentLogFile.getAbsolutePath());
                if (fileSize >= 200) {
                    String currentLogFilePath = currentLogFile.getAbsolutePath();
                    droppedPath = currentLogFilePath.replace(".txt", "_" + System.currentTimeMillis() + ".txt");
                    FileUtils.copyFile(currentLogFilePath, droppedPath);
                    zegoLogFileList.add(new File(droppedPath));
                }
            } else {
                zegoLogFileList.add(currentLogFile);
            }
        }

        if (zegoLogFileList.size() > 0) {

            for (File file : zegoLogFileList) {

                String path = file.getAbsolutePath();
                String objectKey = this.ossUtils.generateZegoLogObjectKey(path, resource);

                // An object already present in OSS is not uploaded again; the local file is simply
                // removed.
                if (this.ossUtils.isFileExist(objectKey)) {
                    Logger.logDebug("upload zegolog exist", false);
                    file.delete();
                    continue;
                }

                if (this.ossUtils.uploadZegoLogFile(path, objectKey)) {
                    Logger.logDebug("upload zegolog success", false);
                    file.delete();
                } else {
                    Logger.logError("upload zegolog Fail", false);
                    // On failure only the timestamped copy is deleted; other files stay for a
                    // later run, so repeated failures do not pile up copies.
                    if (file.getAbsolutePath().equals(droppedPath)) {
                        file.delete();
                    }
                }

            }
        }

        // Second scan after the uploads: a directory left with no matching files is deleted as a
        // whole.
        List<File> clearList = new ArrayList<>();
        for (int i = 0; i <= listZegoDirs.length - 1; i++) {
            if (!listZegoDirs[i].exists() || !listZegoDirs[i].isDirectory()) {
                continue;
            }
            listFilterFiles = listZegoDirs[i].listFiles((dir, name) -> name.endsWith(".txt") && name.startsWith("zegoavlog"));
            if (listFilterFiles == null || listFilterFiles.length == 0) {
                clearList.add(listZegoDirs[i]);
            }
        }

        for (File file : clearList) {
            FileUtils.deleteFile(file);
        }

    }

    @NonNull
    @Override
    public Result doWork() {

        // A missing key yields null, which is passed on unchanged to the OSSUtils constructor.
        Map<String, Object> input = getInputData().getKeyValueMap();
        if (input == null) {
            return Result.failure();
        }

        String examineeId = UserInfoSession.getExamineeId();
        // Without an examinee id nothing is uploaded and the work reports failure, so WorkManager
        // does not retry it.
        if (TextUtils.isEmpty(examineeId)) {
            return Result.failure();
        }

        String endPoint = (String) input.get("endPoint");
        String accessKeyId = (String) input.get("accessKeyId");
        String accessKeySecret = (String) input.get("accessKeySecret");
        String securityToken = (String) input.get("securityToken");
        String bucket = (String) input.get("bucket");
        String resource = (String) input.get("resource");

        // The client is built from the credentials captured at enqueue time, which may have
        // expired by the time the work runs.
        this.ossUtils = new OSSUtils(endPoint, accessKeyId, accessKeySecret, securityToken, bucket);

        this.uploadZegoLogs(examineeId, resource);
        this.uploadLogs(examineeId, resource);

        return Result.success();
    }

    /**
     * 上传log
     *
     * @param resource 资源名称
     */
    private void uploadLogs(String examineeId, String resource) {

        File logDir = FileUtils.getLogDir(App.instance);

        /*
          查找log目录下的log文件，保留最新的一个，其余压缩上传后删除
         */
        File[] listLogFiles = logDir.listFiles(file -> file.getName().endsWith(".log"));
        // No .log files, or an unreadable directory, ends the pass.
        if (listLogFiles == null || listLogFiles.length == 0) {
            return;
        }

        int logIndex, logTotal;
        logTotal = listLogFiles.length;

        // A single log is the one kept, so there is nothing to upload.
        if (logTotal <= 1) {
            return;
        }

        // Orders newest first by lastModified; equal timestamps put the smaller file first,
        // because returning 1 when o1 is larger places o1 after o2.
        Arrays.sort(listLogFiles, (o1, o2) -> {

            if (o2.lastModified() > o1.lastModified()) {
                return 1;
            } else if (o2.lastModified() < o1.lastModified()) {
                return -1;
            } else {
                if (o2.length() < o1.length()) {
                    return 1;
                } else if (o2.length() > o1.length()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        // Starting at index 1 keeps the newest log, at index 0, on the device.
        for (logIndex = 1; logIndex < logTotal; logIndex++) {

            File currentLogFile = listLogFiles[logIndex];

            if (!currentLogFile.exists() || !currentLogFile.isFile()) {
                continue;
            }

            //小于1字节直接删除
            if (currentLogFile.length() == 0) {
                currentLogFile.delete();
                continue;
            }

            String currentLogPath = currentLogFile.getAbsolutePath();
            // Example: "app.log" is zipped to "app.log.zip", and the object key is built from the
            // zip path.
            String zipPath = currentLogPath + ".zip";

            String objectKey = this.ossUtils.generateLogObjectKey(zipPath, examineeId, resource);
            if (this.ossUtils.isFileExist(objectKey)) {
                Logger.logInfo("currentLogPath exist", false);
                currentLogFile.delete();
                continue;
            }

            // If zipping or uploading fails, the log stays on disk and is tried again on a later
            // run.
            if (CompressUtils.zip(currentLogPath, zipPath)) {
                if (this.ossUtils.uploadZegoLogFile(zipPath, objectKey)) {
                    Logger.logInfo("upload log success", false);
                    currentLogFile.delete();
                } else {
                    Logger.logError("upload log Fail", false);
                }
            } else {
                Logger.logError(LogUploadWorker.class, "zip " + currentLogFile.getAbsolutePath() + " error", true);
            }

            // The zip is removed after every attempt, whether it was uploaded or not.
            new File(zipPath).delete();
        }

    }
}
