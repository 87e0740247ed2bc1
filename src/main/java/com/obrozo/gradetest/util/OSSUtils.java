/*
 * Wraps an OSS SDK client bound to one bucket and authenticated with temporary STS credentials. It
 * offers synchronous uploads, downloads and existence checks, plus asynchronous resumable upload,
 * ranged download and metadata reads. It also signs URLs and builds object keys from local log
 * file paths. The five-argument constructor creates the client; the no-argument constructor leaves
 * client and bucket unset, so only the key builders and the static isOssInfoValid work on such an
 * instance. Synchronous methods block the calling thread until the request ends, while
 * asynchronous ones report through the callbacks passed in.
 */
package com.obrozo.gradetest.util;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.Range;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.obrozo.gradetest.App;
import com.obrozo.gradetest.callback.MetaInfoCallback;
import com.obrozo.gradetest.callback.OssMediaCallback2;
import com.obrozo.gradetest.callback.OssResumableDownloadCallback;
import com.obrozo.gradetest.data.Oss;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.lib.log.Logger;

import java.io.File;

public class OSSUtils {
    /**
     * Created once in the constructor and shared by every request method. It is never replaced, so
     * new credentials need a new instance.
     */
    private OSS client;
    private String bucket;

    public OSSUtils() {
    }

    public OSSUtils(String endpoint, String accessKeyID,
                    String accessKeySecret,
                    String securityToken,
                    String bucket) {
        this(endpoint, accessKeyID, accessKeySecret, securityToken);

        this.bucket = bucket;
        // A null or empty bucket falls back to a fixed default name, so the client always targets
        // some bucket.
        if (bucket == null || "".equals(bucket)) {
            this.bucket = "zego-davinci-dev";
        }
    }

    private OSSUtils(String endpoint, String accessKeyID,
                     String accessKeySecret,
                     String securityToken
    ) {
        // The temporary key pair and token sign every request from this client. Once they expire,
        // a new OSSUtils has to be built.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyID, accessKeySecret, securityToken);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(60 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(3); // 失败后最大重试次数

        // 创建OSSClient实例
        this.client = new OSSClient(App.instance, endpoint, credentialProvider, conf);
    }


    /**
     * Derives the key from the file's parent folder name, whose first 8 characters become the date
     * segment. For ".../12345678_a/log.txt" the date is "12345678" and the name
     * "12345678_a_log.txt", giving objectFolder/<examinee id>/12345678/zegolog/12345678_a_log.txt.
     * A null path, a path with fewer than two segments or a folder name shorter than 8 characters
     * throws inside the try, and the current timestamp is used instead.
     */
    public String generateZegoLogObjectKey(String localPath, String objectFolder) {
        String userId;
        String date;
        String destLocalFileName;
        try {
            String originalFilePath = localPath;
            String[] fileFolders = originalFilePath.split(File.separator);
            String dateAndSuffix = fileFolders[fileFolders.length - 2];
            date = dateAndSuffix.substring(0, 8);
            destLocalFileName = dateAndSuffix + "_" + fileFolders[fileFolders.length - 1];
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logWarning(StringUtil.format2("generateZegoLogObjectKey: invalid path=%s", localPath));
            String currentTimestamp = TimeUtil.currentTimestamp();
            date = currentTimestamp.substring(0, 8);
            destLocalFileName = currentTimestamp + "_zegoavlog1.txt";
        }
        // The user segment always comes from the examinee id in the session, not from the path.
        userId = UserInfoSession.getExamineeId();
        String objectKey = objectFolder + File.separator + userId + File.separator + date + File.separator + "zegolog" + File.separator + destLocalFileName;
        Logger.logInfo("generateZegoLogObjectKey: " + objectKey, false);
        return objectKey;
    }


    public boolean uploadZegoLogFile(String localPath, String objectName) {
        // An empty localPath returns false before any request is made. Success means the put
        // finished with HTTP status 200, and SDK client or service exceptions are logged and
        // turned into false.
        if (TextUtils.isEmpty(localPath)) {
            return false;
        }
        PutObjectRequest put = new PutObjectRequest(this.bucket, objectName, localPath);
        try {
            OSSResult putResult = this.client.putObject(put);
            boolean success = putResult.getStatusCode() == 200;
            Logger.logInfo("uploadZegoLogFile result: " + putResult.toString(), false);
            return success;
        } catch (ClientException | ServiceException e) {
            String exceptionMessage = e.getMessage();
            Logger.logError(OSSUtils.class, "uploadLogFile Error--->" + exceptionMessage, false);
        }
        return false;
    }

    public boolean uploadMediaFile(String filePath, String objectName) {
        // Follows the same put flow, but both arguments must be non-empty and nothing is logged on
        // success.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(objectName)) {
            return false;
        }
        PutObjectRequest put = new PutObjectRequest(this.bucket, objectName, filePath);
        try {
            OSSResult putResult = this.client.putObject(put);
            return putResult.getStatusCode() == 200;
        } catch (ClientException | ServiceException e) {
            String exceptionMessage = e.getMessage();
            Logger.logError(OSSUtils.class, "upload file error--->" + exceptionMessage, true);
            return false;
        }
    }

    public boolean uploadLogFile(String filePath, String objectName) {
        // Sends the same request as uploadMediaFile; only the error log text differs.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(objectName)) {
            return false;
        }

        PutObjectRequest put = new PutObjectRequest(this.bucket, objectName, filePath);
        try {
            OSSResult putResult = this.client.putObject(put);
            boolean success = putResult.getStatusCode() == 200;
            return success;
        } catch (ClientException | ServiceException e) {
            String exceptionMessage = e.getMessage();
            Logger.logError(OSSUtils.class, "uploadLogFile Error--->" + exceptionMessage, true);
            return false;
        }
    }

    /**
     * Keeps the file name after the last separator and takes the text between its first "_" and
     * its first "."; the first 8 characters of that text become the date. For
     * ".../log_12345678ab.txt" the text is "12345678ab", giving
     * fileFolder/ossRoot/12345678/android_12345678ab.zip. A name with no "." makes substring
     * throw, and the current timestamp is used instead. With no "_", the text starts at the
     * beginning of the name.
     */
    public String generateLogObjectKey(String originLocalFilePath, String ossRoot, String fileFolder) {
        String originalFilePath = originLocalFilePath;
        String userId;
        String date;
        String destLocalFileName;
        try {
            originalFilePath = originalFilePath.substring(originalFilePath.lastIndexOf(File.separator) + 1);
            originalFilePath = originalFilePath.substring(originalFilePath.indexOf("_") + 1, originalFilePath.indexOf("."));
            date = originalFilePath.substring(0, 8);
            destLocalFileName = StringUtil.format2("android_%s.zip", originalFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logWarning(StringUtil.format2("generateLogObjectKey: invalid path=%s", originLocalFilePath));
            String currentTimestamp = TimeUtil.currentTimestamp();
            date = currentTimestamp.substring(0, 8);
            destLocalFileName = StringUtil.format2("android_%s.zip", currentTimestamp);
        }

        userId = ossRoot;
        String objectKey = fileFolder + File.separator + userId + File.separator + date + File.separator + destLocalFileName;
        Logger.logInfo("generateLogObjectKey: " + objectKey, false);
        return objectKey;
    }

    //断点续传
    public void resumableUploadMediaFileAsync(String objectName, String uploadFilePath, String recordDirectory, OssMediaCallback2 ossMediaCallback) {
        // 断点记录目录不存在且无法创建时, 直接回调失败
        File recordDir = new File(recordDirectory);
        if (!recordDir.exists() && !recordDir.mkdirs()) {
            Logger.logError("resumableUploadMediaFileAsync2 recordDir.mkdirs fail");
            ossMediaCallback.onUploadFinished(false, null, objectName);
            return;
        }
        // 创建断点上传请求
        ResumableUploadRequest request = new ResumableUploadRequest(this.bucket, objectName, uploadFilePath, recordDirectory);
        // 设置进度回调
        request.setDeleteUploadOnCancelling(false);
        // Deletion on cancel is turned off, so parts already uploaded are kept and a cancelled
        // upload can be resumed. The same callback object receives both progress and completion.
        request.setProgressCallback(ossMediaCallback);
        // Each part is 1 * 1024 * 1024 = 1,048,576 bytes, so a 10 MiB file goes up in 10 parts.
        request.setPartSize(1 * 1024 * 1024);
        // 异步并发上传
        this.client.asyncResumableUpload(request, ossMediaCallback);
    }


    // 判断文件是否存在
    public boolean isFileExist(String objectName) {
        try {
            return this.client.doesObjectExist(bucket, objectName);
        } catch (ClientException e) {
            String clientExceptionMessage = e.getMessage();
            Logger.logError(OSSUtils.class, "clientException isFileExist---->" + clientExceptionMessage, true);
            return true;
        } catch (ServiceException e) {
            String serverExceptionMessage = e.getMessage();
            Logger.logError(OSSUtils.class, "serviceException isFileExist---->" + serverExceptionMessage, true);
            return false;
        }
    }

    // 下载oss文件
    public boolean downloadObject(String targetPath, String ossVoiceFileObjectKey) {
        // Blocks for the whole download and returns what FileTools.writeStreamToFile reports. Any
        // SDK or other exception is logged and gives false.
        try {
            GetObjectRequest get = new GetObjectRequest(bucket, ossVoiceFileObjectKey);
            GetObjectResult getResult = client.getObject(get);
            Logger.logInfo("oss.getObject success", false);
            return FileTools.writeStreamToFile(getResult.getObjectContent(), targetPath);
        } catch (ClientException e) {
            e.printStackTrace();
            Logger.logInfo("downloadVoiceResource error: " + e.getMessage(), false);
        } catch (ServiceException e) {
            e.printStackTrace();
            Logger.logInfo("downloadVoiceResource error: " + e.getMessage(), false);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo("downloadVoiceResource error: " + e.getMessage(), false);
        }
        return false;
    }

    public void getOssFileMetaInfo(String objectName, final MetaInfoCallback metaInfoCallback) {
        // Only a 200 status leads to onSuccess(true, length, last-modified time in milliseconds).
        // Any other status, and any request failure, calls onFail.
        HeadObjectRequest head = new HeadObjectRequest(bucket, objectName);
        client.asyncHeadObject(head,
                new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
                    @Override
                    public void onSuccess(HeadObjectRequest request, HeadObjectResult result) {
                        long contentLength = result.getMetadata().getContentLength();
                        long lastModifiedLong = result.getMetadata().getLastModified().getTime();
                        Logger.logInfo("getOssFileMetaInfo StatusCode = " + result.getStatusCode() + ", Metadata = " + result.getMetadata());
                        if (result.getStatusCode() == 200) {
                            metaInfoCallback.onSuccess(true, contentLength, lastModifiedLong);
                        } else {
                            metaInfoCallback.onFail();
                        }
                    }

                    @Override
                    public void onFailure(HeadObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        metaInfoCallback.onFail();
                    }
                });
    }


    public void downloadObjectRange(boolean isRange, long beginIndex, long endIndex, final String voiceOssPath, final OssResumableDownloadCallback ossResumableDownloadCallback) {
        GetObjectRequest downloadRequest = new GetObjectRequest(bucket, voiceOssPath);
        //断点下载的开始位置
        if (isRange) {
            // The SDK range end is inclusive, so endIndex acts as exclusive for callers: begin 0
            // and end 1024 request bytes 0 to 1023, 1024 bytes in total. Without isRange the whole
            // object is fetched. The callback receives both progress and completion.
            downloadRequest.setRange(new Range(beginIndex, endIndex - 1));
        }
        downloadRequest.setProgressListener(ossResumableDownloadCallback);

        client.asyncGetObject(downloadRequest, ossResumableDownloadCallback);
    }

    /**
     * Signs for the bucket argument rather than this instance's bucket, and expire is in seconds.
     * A ClientException leaves the result as the empty string.
     */
    public String getPresignedUrl(String bucket, String objectKey, long expire) {
        // 生成带签名的URL, 有效期为expire秒
        String signedUrl = "";
        try {
            signedUrl = client.presignConstrainedObjectURL(bucket, objectKey, expire);
        } catch (ClientException e) {
            e.printStackTrace();
        }

        return signedUrl;
    }

    public static boolean isOssInfoValid(Oss oss) {
        // Checks in order and stops at the first null or empty piece, logging which one it was.
        // The order is the object, the role response, the credentials, the key id, the key secret,
        // the token, the endpoint and the bucket.
        if (oss == null) {
            Logger.logError("ossInfo is null", false);
            return false;
        }
        if (oss.getAssumeRoleResponse() == null) {
            Logger.logError("assumeRoleResponse is null", false);
            return false;
        }
        if (oss.getAssumeRoleResponse().getCredentials() == null) {
            Logger.logError("credentials is null", false);
            return false;
        }
        if (TextUtils.isEmpty(oss.getAssumeRoleResponse().getCredentials().getAccessKeyId())) {
            Logger.logError("accessKeyId is null", false);
            return false;
        }
        if (TextUtils.isEmpty(oss.getAssumeRoleResponse().getCredentials().getAccessKeySecret())) {
            Logger.logError("accessKeySecret is null", false);
            return false;
        }
        if (TextUtils.isEmpty(oss.getAssumeRoleResponse().getCredentials().getSecurityToken())) {
            Logger.logError("securityToken is null", false);
            return false;
        }
        if (TextUtils.isEmpty(oss.getEndpoint())) {
            Logger.logError("endpoint is null", false);
            return false;
        }
        if (TextUtils.isEmpty(oss.getBucket())) {
            Logger.logError("bucket is null", false);
            return false;
        }
        return true;
    }


}
