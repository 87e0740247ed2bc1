/*
 * Listener receiving a download service's status code and its byte-level progress together with a
 * percent.
 */
package com.obrozo.gradetest.callback;

public interface DownloadServiceCallback {

    void onServiceStatus(int status);

    void onDownloadProgress(long totalSize, long downloadedSize, boolean shouldSave, int percent);

}
