/*
 * Shows a centered toast through one shared Toast, so a new message replaces the text on screen
 * instead of queueing another toast.
 */
package com.obrozo.gradetest.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.obrozo.gradetest.App;

public class ToastUtils {

    private static Toast toast;

    @SuppressLint("ShowToast")
    public static void showLong(String desc) {
        // The duration is fixed when the shared Toast is first made, so showLong after an earlier
        // showShort keeps the short duration, and the reverse also holds.
        if (toast == null) {
            toast = Toast.makeText(App.instance, desc, Toast.LENGTH_LONG);
            toast.setText(desc);
        } else {
            toast.setText(desc);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @SuppressLint("ShowToast")
    public static void showShort(String desc) {
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(App.instance, desc, Toast.LENGTH_SHORT);
            toast.setText(desc);
        } else {
            toast.setText(desc);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
