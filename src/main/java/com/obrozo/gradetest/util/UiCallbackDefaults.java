/*
 * Supplies fixed fallback values for a UiCallback: false for the enabled flag and -1 for both
 * integer results.
 */
package com.obrozo.gradetest.util;

/**
 * Default return values for {@link UiCallback} methods.
 */
public final class UiCallbackDefaults {
    public static boolean isDefaultEnabled(UiCallback s) {
        return false;
    }

    public static int getDefaultValue(UiCallback s) {
        return -1;
    }

    public static int getDefaultResId(UiCallback s) {
        return -1;
    }
}
