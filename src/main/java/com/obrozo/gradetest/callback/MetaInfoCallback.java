/*
 * Listener for a metadata lookup: success with a file size and a parts count, or failure.
 */
package com.obrozo.gradetest.callback;

public interface MetaInfoCallback {

    void onSuccess(boolean success, long fileSize, long parts);

    void onFail();

}
