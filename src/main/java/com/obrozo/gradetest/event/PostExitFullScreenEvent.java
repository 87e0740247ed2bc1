/*
 * Carries one fullScreen flag fixed at construction and read through isFullScreen.
 */
package com.obrozo.gradetest.event;

public class PostExitFullScreenEvent {
    private boolean fullScreen;

    public PostExitFullScreenEvent(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }
}
