/*
 * Produces a time-limited signed URL for one object, using the temporary credentials carried in an
 * Oss record. Invalid input yields null, and a signing failure yields the empty string from
 * getPresignedUrl.
 */
package com.obrozo.gradetest.util;

import android.text.TextUtils;

import com.obrozo.gradetest.data.Oss;
import com.obrozo.lib.log.Logger;

public class OssImageUtil {
    public static String uploadImageAndGetPrivateUrl(Oss oss, String objectKey) {
        if (!isOssParamsValid(oss, objectKey, objectKey)) {
            Logger.logInfo("上传图片并获取私签url：非法参数", false);
            return null;
        }

        String accessKeyId = oss.getAssumeRoleResponse().getCredentials().getAccessKeyId();
        String accessKeySecret = oss.getAssumeRoleResponse().getCredentials().getAccessKeySecret();
        String securityToken = oss.getAssumeRoleResponse().getCredentials().getSecurityToken();
        String endpoint = oss.getEndpoint();
        String bucket = oss.getBucket();

        OSSUtils ossUtil = new OSSUtils(endpoint, accessKeyId, accessKeySecret, securityToken, bucket);

        // 30 * 60 = 1800 seconds, so the URL works for half an hour after it is made. A fresh
        // client is built on every call from the credentials in oss.
        long expire = 30 * 60;
        String privateUrl = ossUtil.getPresignedUrl(bucket, objectKey, expire);
        // 私签url带有临时凭证, 不写入日志
        Logger.logInfo("上传图片并获取私签url：私签url为空=" + TextUtils.isEmpty(privateUrl), false);
        return privateUrl;
    }

    private static boolean isOssParamsValid(Oss oss, String objectKey, String imageContentBytes) {
        // Returns false at the first empty or null value, checked in this order: the key, the
        // second argument, the Oss object, its bucket and endpoint, the role response, its
        // credentials, then the key id, secret and token.
        if (TextUtils.isEmpty(objectKey)) {
            return false;
        }
        if (TextUtils.isEmpty(imageContentBytes)) {
            return false;
        }
        if (oss == null) {
            return false;
        }
        if (TextUtils.isEmpty(oss.getBucket())) {
            return false;
        }
        if (TextUtils.isEmpty(oss.getEndpoint())) {
            return false;
        }
        if (oss.getAssumeRoleResponse() == null) {
            return false;
        }
        if (oss.getAssumeRoleResponse().getCredentials() == null) {
            return false;
        }
        Oss.Credentials credentials = oss.getAssumeRoleResponse().getCredentials();
        if (TextUtils.isEmpty(credentials.getAccessKeyId())) {
            return false;
        }
        if (TextUtils.isEmpty(credentials.getAccessKeySecret())) {
            return false;
        }
        if (TextUtils.isEmpty(credentials.getSecurityToken())) {
            return false;
        }
        return true;
    }
}
