// Stand-in for Tencent COS XML SDK (not served here): only the members the app calls.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

/**
 * A COS service: its config and credentials, used by TransferManager.
 */
public class CosXmlSimpleService {
    /** System property giving the object store base URL; by default https://<bucket>.cos.<region>.myqcloud.com. */
    public static final String ENDPOINT_PROPERTY = "cos.endpoint";

    private final Context context;
    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.context = context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** The URL of an object. */
    public String getObjectUrl(String bucket, String cosPath) {
        String base = System.getProperty(ENDPOINT_PROPERTY);
        if (base == null || base.isEmpty()) {
            base = (config.isHttps() ? "https://" : "http://") + bucket + ".cos." + config.getRegion() + ".myqcloud.com";
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String path = cosPath.startsWith("/") ? cosPath.substring(1) : cosPath;
        return base + "/" + path;
    }
}
