/*
 * Listener for recording events: a start, a finished file path, and changes in recording state.
 */
package com.obrozo.gradetest.callback;

public interface AudioRecordCallback {

    void onRecordStart();

    void onRecordFile(String audioPath);

    void onRecordStateChanged(boolean state);

}
