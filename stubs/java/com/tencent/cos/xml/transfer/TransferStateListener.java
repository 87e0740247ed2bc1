// Stand-in for Tencent COS XML SDK (not served here): only the members the app calls.
package com.tencent.cos.xml.transfer;

/**
 * Told each state change of a transfer.
 */
public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
