package com.obrozo.gradetest.util.tencent;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

/**
 * Fixed temporary COS credentials (secret id, secret key, session token) and their validity
 * window in seconds, as handed out by the server for one upload.
 */
public class MySessionCredentialProvider implements QCloudCredentialProvider {

    private final String tmpSecretId;
    private final String tmpSecretKey;
    private final String sessionToken;
    private final long startTime;
    private final long expiredTime;

    public MySessionCredentialProvider(String tmpSecretId, String tmpSecretKey, String sessionToken,
                                       long startTime, long expiredTime) {
        this.tmpSecretId = tmpSecretId;
        this.tmpSecretKey = tmpSecretKey;
        this.sessionToken = sessionToken;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    public String getTmpSecretId() {
        return tmpSecretId;
    }

    public String getTmpSecretKey() {
        return tmpSecretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }
}
