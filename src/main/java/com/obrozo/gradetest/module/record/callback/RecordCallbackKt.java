/*
 * A final utility class with four static attach methods, each taking a RecordCallback, named for
 * the start, end, prepare and result stages.
 */
package com.obrozo.gradetest.module.record.callback;

public final class RecordCallbackKt {
    public static void attachStartCallback(RecordCallback callback) {
    }

    public static void attachEndCallback(RecordCallback callback) {
    }

    public static void attachPrepareCallback(RecordCallback callback) {
    }

    public static void attachResultCallback(RecordCallback callback) {

    }
}
