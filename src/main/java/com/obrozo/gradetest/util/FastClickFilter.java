/*
 * A static click debouncer: a call counts as a fast click when it uses the same key as the last
 * accepted click within the interval, which defaults to 800 ms; all callers share one state.
 */
package com.obrozo.gradetest.util;

/**
 * 同一key在间隔时间内再次点击视为快速点击
 */
public class FastClickFilter {
    private static final int NO_KEY = -1;
    private static long intervalMs = 800;
    private static int lastKey = NO_KEY;
    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClick(NO_KEY, intervalMs);
    }

    public static boolean isFastClick(int key) {
        return isFastClick(key, intervalMs);
    }

    public static boolean isFastClick(int key, long intervalMs) {
        long clickTime = System.currentTimeMillis();
        long lastTime = lastClickTime;
        int lastKey = FastClickFilter.lastKey;
        // A rejected click leaves the stored time alone. For example, key 5 accepted at 1000 ms,
        // then key 5 at 1500 ms returns true, and key 5 at 1900 ms returns false because 900 is
        // not under 800.
        if (lastKey == key && lastTime > 0 && clickTime - lastTime < intervalMs) {
            return true;
        }
        lastClickTime = clickTime;
        FastClickFilter.lastKey = key;
        return false;
    }

}
