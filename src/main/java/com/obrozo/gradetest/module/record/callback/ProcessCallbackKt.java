/*
 * A final utility class whose one static method takes a ProcessCallback.
 */
package com.obrozo.gradetest.module.record.callback;

public final class ProcessCallbackKt {

    public static void bindProcessCallback(ProcessCallback callback){
    }
}
