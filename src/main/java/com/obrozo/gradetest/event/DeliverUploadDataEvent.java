/*
 * Wraps a public, reassignable list of ExamRecord objects, keeping the caller's list reference.
 */
package com.obrozo.gradetest.event;

import com.obrozo.gradetest.data.ExamRecord;

import java.util.List;

public class DeliverUploadDataEvent {
    public List<ExamRecord> records;

    public DeliverUploadDataEvent(List<ExamRecord> records) {
        this.records = records;
    }
}
