/*
 * Carries ExamRecord lists grouped as a list of lists plus a singleSubject flag; both fields are
 * public and can be reassigned after construction.
 */
package com.obrozo.gradetest.event;

import com.obrozo.gradetest.data.ExamRecord;

import java.util.List;

public class DeliverRecords4UploadSelect {

    public List<List<ExamRecord>> recordGroups;
    public boolean singleSubject;

    public DeliverRecords4UploadSelect(List<List<ExamRecord>> recordGroups, boolean singleSubject) {
        this.recordGroups = recordGroups;
        this.singleSubject = singleSubject;
    }
}
