// Stand-in for Tencent COS XML SDK (not served here): only the members the app calls.
package com.tencent.cos.xml.model;

/**
 * The request a result or failure belongs to.
 */
public class CosXmlRequest {
    private final String bucket;
    private final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }
}
