/*
 * Keeps the given ExamRecord by reference and returns that same object from getRecord.
 */
package com.obrozo.gradetest.event;

import com.obrozo.gradetest.data.ExamRecord;

public class VideoDownloadCompleteEvent {
    private ExamRecord record;

    public VideoDownloadCompleteEvent(ExamRecord record) {
        this.record = record;
    }

    public ExamRecord getRecord() {
        return record;
    }
}
