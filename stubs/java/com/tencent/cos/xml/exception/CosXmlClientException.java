// Stand-in for Tencent COS XML SDK (not served here): only the members the app calls.
package com.tencent.cos.xml.exception;

/**
 * A request that failed on this side (file, network).
 */
public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
