// Stand-in for Tencent COS XML SDK (not served here): only the members the app calls.
package com.tencent.cos.xml.model;

/**
 * A successful answer: HTTP code and the object's URL.
 */
public class CosXmlResult {
    public int httpCode;
    public String accessUrl;
}
