/*
 * Bridges the OSS SDK's resumable-upload callbacks to two abstract hooks, onUploadPercent and
 * onUploadFinished, that a subclass implements. The SDK drives onProgress, which turns byte counts
 * into an integer percent, and the upload ends in onSuccess or onFailure, each of which calls
 * onUploadFinished exactly once. The local and remote paths are fixed at construction and shared
 * by both endings. A success reports the remote path, while a failure whose client message
 * contains "inconsistent" first deletes the files under the local path.
 */
package com.obrozo.gradetest.callback;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.lib.log.Logger;

import java.io.File;

public abstract class OssMediaCallback2 implements OSSProgressCallback<ResumableUploadRequest>,
        OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {

    /**
     * Source file or directory on the device; read only by onFailure, which clears it when the
     * client error mentions an inconsistency.
     */
    private String localPath;
    /**
     * Remote object path, handed back unchanged through onUploadFinished when an upload succeeds.
     */
    private String ossPath;

    protected OssMediaCallback2(String localPath, String ossPath) {
        this.localPath = localPath;
        this.ossPath = ossPath;
    }

    /**
     * Walks the tree under path depth-first and deletes every regular file it finds; directories
     * themselves are not removed. A missing path or an empty directory is logged as a warning and
     * left alone, and an empty path returns at once.
     */
    private void deleteRecursively(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File fileOrDirectory = new File(path);
        if (!fileOrDirectory.exists()) {
            Logger.logWarning(StringUtil.format2("loopDelete:file not exist, path=%s", path), false);
            return;
        }

        if (fileOrDirectory.isFile()) {
            deleteFile(path);
        } else if (fileOrDirectory.isDirectory()) {
            File[] list = fileOrDirectory.listFiles();
            if (list.length == 0) {
                Logger.logWarning(StringUtil.format2("loopDelete:空目录, path=%s", path), false);
            } else {
                for (File f : list) {
                    String fp = f.getAbsolutePath();
                    deleteRecursively(fp);
                }
            }
        }
    }

    /**
     * Success is reported only when the result carries a location. That location goes out as
     * absPath with the constructor's ossPath alongside it; otherwise both paths are null.
     */
    @Override
    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
        Logger.logInfo(StringUtil.format2("OssMediaCallback onSuccess:result=%s",
                (result == null ? "null" : result.toString())), false);
        if (result != null && result.getLocation() != null) {
            onUploadFinished(true, result.getLocation(), ossPath);
        } else {
            onUploadFinished(false, null, null);
        }
    }

    @Override
    public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
        Logger.logInfo("OssMediaCallback onFailure", false);
        if (request != null && request.getObjectKey() != null) {
            Logger.logError(request.getObjectKey(), false);
        }
        if (clientExcepion != null && clientExcepion.getMessage() != null) {
            String message = clientExcepion.getMessage();
            Logger.logError(message, false);
            // Only a client message containing "inconsistent" deletes the local files; the failure
            // is still reported below either way.
            if (message.contains("inconsistent")) {
                deleteRecursively(localPath);
            }
        }
        if (serviceException != null) {
            Logger.logError(serviceException.toString(), false);
        }
        // Reached on every failure, whichever exceptions were present.
        onUploadFinished(false, null, null);
    }

    private void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        if (file.exists()) {
            boolean success = file.delete();
            Logger.logWarning(StringUtil.format2("delete:success=%b, path=%s", success, path), false);
        }
    }

    @Override
    public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
        Logger.logInfo(StringUtil.format2("OssMediaCallback onProgress(%d/%d)", (currentSize), (totalSize)), false);
        // The percent is computed in floating point and then truncated: 512 of 2048 bytes gives
        // 25.0 and so 25, while 2047 of 2048 gives 99.95 and so 99.
        onUploadPercent((int) (currentSize * 100.0 / totalSize));
    }

    /**
     * 上传百分比回调
     *
     * @param percent 百分比
     */
    public abstract void onUploadPercent(int percent);

    /**
     * 上传结束回调
     *
     * @param succ      true-成功，false-失败
     * @param absPath     上传成功地址
     * @param ossPath     上传成功地址
     */
    public abstract void onUploadFinished(boolean succ, String absPath, String ossPath);

}
