/*
 * Listener for download percent changes, updated file records and loading state.
 */
package com.obrozo.gradetest.callback;

import com.obrozo.gradetest.data.DownloadFile;

public interface DownloadUiCallback {

    void onPercentChanged(int percent);

    void onFileUpdated(DownloadFile downloadFile);

    void onLoadingChanged(boolean isLoading);

}
