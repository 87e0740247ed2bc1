/*
 * Carries one long loadTime value, fixed at construction and read through getLoadTime.
 */
package com.obrozo.gradetest.event;

public class VideoLoadCompleteEvent {

    private long loadTime;

    public VideoLoadCompleteEvent(long loadTime) {
        this.loadTime = loadTime;
    }

    public long getLoadTime() {
        return loadTime;
    }
}
