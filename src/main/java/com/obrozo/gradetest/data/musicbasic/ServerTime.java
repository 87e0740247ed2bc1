/*
 * Wraps a server time in milliseconds as a boxed Long, null until set.
 */
package com.obrozo.gradetest.data.musicbasic;

public class ServerTime {

    private Long currentTimeMillis;

    public Long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(Long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }
}
