/*
 * Event built from a record id and error text; instances expose no accessors.
 */
package com.obrozo.gradetest.event;

// 考试失败
public class ExamFailEvent {

    public ExamFailEvent(String examRecordID, String errorMsg) {
    }
}
