// Stand-in for Tencent COS XML SDK (not served here): only the members the app calls.
package com.tencent.cos.xml.listener;

/**
 * Told the bytes sent so far and the total.
 */
public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
