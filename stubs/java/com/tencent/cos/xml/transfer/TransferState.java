// Stand-in for Tencent COS XML SDK (not served here): only the members the app calls.
package com.tencent.cos.xml.transfer;

/**
 * The life of a transfer.
 */
public enum TransferState {
    WAITING, IN_PROGRESS, COMPLETED, FAILED
}
