// Stand-in for Tencent COS XML SDK (not served here): only the members the app calls.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;

/**
 * A running transfer and its listeners (called from the transfer thread).
 */
public abstract class COSXMLTask {
    protected volatile CosXmlProgressListener progressListener;
    protected volatile CosXmlResultListener resultListener;
    protected volatile TransferStateListener stateListener;
    protected volatile TransferState state = TransferState.WAITING;

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        this.resultListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        this.stateListener = listener;
    }

    public TransferState getTaskState() {
        return state;
    }

    protected void setState(TransferState newState) {
        state = newState;
        TransferStateListener l = stateListener;
        if (l != null) {
            l.onStateChanged(newState);
        }
    }
}
