/*
 * Carries an ExamRecord and a success flag in public fields; receivers can read only these two
 * values.
 */
package com.obrozo.gradetest.event;

import com.obrozo.gradetest.data.ExamRecord;

public class UploadSuccessFailEvent {
    public ExamRecord record;

    public boolean success;

    public UploadSuccessFailEvent(ExamRecord record, boolean multiUpload, boolean success, boolean isEnroll) {
        this.record = record;
        this.success = success;
    }
}
