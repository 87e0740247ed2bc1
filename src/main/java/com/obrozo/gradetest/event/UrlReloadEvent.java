/*
 * Carries one url string, set at construction and read through getUrl.
 */
package com.obrozo.gradetest.event;

public class UrlReloadEvent {
    private String url;

    public UrlReloadEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
