/*
 * Holds static no-op counterparts of IAudioRecord's two default methods.
 */
package com.obrozo.gradetest.zego.recorder;

public final class IAudioRecordDefaults {

    public static void $default$realEnd(IAudioRecord record) {

    }

    public static void $default$tryEnd(IAudioRecord record) {
    }
}
