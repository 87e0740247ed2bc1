/*
 * Pauses the shared PlayerCenter when the home key, the recent-apps key or screen-off is reported.
 */
package com.obrozo.gradetest.module.video;

import com.obrozo.gradetest.callback.HomeWatcherReceiver;
import com.obrozo.gradetest.zego.videoplay.PlayerCenter;

public class KeyReceiver extends HomeWatcherReceiver {

    @Override
    protected void onHomePressed() {
        PlayerCenter.onPause();
    }

    @Override
    protected void onRecentAppsPressed() {
        PlayerCenter.onPause();
    }

    @Override
    protected void onScreenOff() {
        PlayerCenter.onPause();
    }
}
