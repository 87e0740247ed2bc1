/*
 * Events a recorder reports to its page: device errors, SDK restarts, saved record info, path
 * reset results, recording end, async completion and raw recorder status.
 */
package com.obrozo.gradetest.zego;

import com.obrozo.gradetest.data.ExamRecord;

public interface MediaRecordCallback {
    void onDeviceError(String msg);

    void onSdkRestart(String msg);

    void onVideoInfoSaveEnd(ExamRecord examRecord);

    void onRecordResetPath(String path, boolean success);

    void onRecordEnd(String path);

    void onRecordAsyncComplete(long ms, boolean valid);

    /**
     * zego媒体录制状态变更回调
     *
     * @param errCode    返回码
     * @param path       存储路径
     * @param BaseRecordItfImpl 数据拥有方
     */
    void onMediaRecordStatusChanged(int errCode, String path, String BaseRecordItfImpl);
}
