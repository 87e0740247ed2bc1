/*
 * Process-wide singleton holding one integer status, created lazily through the holder class on
 * the first getInstance call; the value is -1 until setStatus is called.
 */
package com.obrozo.gradetest.util;

public class AppStatusManager {

    public static AppStatusManager getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static AppStatusManager instance = new AppStatusManager();
    }

    private int status = -1;

    // 私有构造函数
    private AppStatusManager() {

    }

    public int getStatus() {
        return this.status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
}
