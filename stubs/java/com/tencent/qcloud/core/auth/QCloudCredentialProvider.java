// Stand-in for Tencent COS XML SDK (not served here): only the members the app calls.
package com.tencent.qcloud.core.auth;

/**
 * Supplies the credentials a COS service signs with (the stand-in's uploads do not sign).
 */
public interface QCloudCredentialProvider {
}
