// Stand-in for AnyLife DownloadInstaller (not served here): only the members the app calls.
package com.anylife.downloadinstaller;

/**
 * Told the download progress (0-100, from the download thread), a failure, and when the install
 * screen is about to open.
 */
public interface DownloadProgressCallBack {
    void downloadProgress(int progress);

    void downloadException(Exception e);

    void onInstallStart();
}
