package com.obrozo.gradetest.module.record.callback;

/**
 * Final class of static attach helpers for the start and end of a music-basic record stage, each
 * taking a ProcessCallback. Like its RecordCallbackKt siblings, attaching needs no further work.
 */
public final class AttachKt {

    public static void attachStartCallback(ProcessCallback callback) {
    }

    public static void attachEndCallback(ProcessCallback callback) {
    }
}
