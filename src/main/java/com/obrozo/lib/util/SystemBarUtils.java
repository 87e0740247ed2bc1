package com.obrozo.lib.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar appearance helpers.
 */
public class SystemBarUtils {

    /**
     * Dark status bar icons when lightMode is true (API 23+), light icons otherwise.
     */
    public static void setStatusBarLightMode(Activity activity, boolean lightMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (lightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
