package com.obrozo.lib.util;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import com.obrozo.gradetest.App;

/**
 * Thread and input-method helpers.
 */
public class SystemUtil {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Hides the soft keyboard shown for the window that owns the given token.
     */
    public static void hideSoftKeyboard(IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) App.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
