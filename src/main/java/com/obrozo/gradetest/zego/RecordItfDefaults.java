/*
 * Static no-op counterparts of RecordItf's realEnd, tryEnd and changeUi defaults, each taking the
 * instance as an explicit argument.
 */
package com.obrozo.gradetest.zego;

import android.view.View;

public final class RecordItfDefaults {
    public static void $default$realEnd(RecordItf recordItf) {
    }

    public static void $default$tryEnd(RecordItf recordItf) {
    }

    public static void $default$changeUi(RecordItf recordItf, View view, boolean z) {
    }
}
