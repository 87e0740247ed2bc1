// Stand-in for Tencent COS XML SDK (not served here): only the members the app calls.
package com.tencent.cos.xml.exception;

/**
 * A request the service refused.
 */
public class CosXmlServiceException extends Exception {
    private final int statusCode;

    public CosXmlServiceException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
