/*
 * Broadcast receiver base that maps screen-off and close-system-dialogs broadcasts to three
 * abstract hooks for a subclass to fill in. Screen-off goes straight to onScreenOff, while a
 * close-dialogs broadcast is split by its "reason" extra.
 */
package com.obrozo.gradetest.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public abstract class HomeWatcherReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            Log.i("HomeWatcherReceiver", "锁屏");
            onScreenOff();
        } else if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // Any reason other than the two checked below, including a missing one, is logged and
            // otherwise ignored.
            String reason = intent.getStringExtra("reason");
            Log.i("HomeWatcherReceiver", "HomeWatcherReceiver reason =" + reason);
            if (TextUtils.equals("homekey", reason)) {// 短按Home键
                onHomePressed();
            } else if (TextUtils.equals("recentapps", reason)) {// 长按Home键或者activity切换键
                onRecentAppsPressed();
            }
        }
    }

    protected abstract void onHomePressed();

    protected abstract void onRecentAppsPressed();

    protected abstract void onScreenOff();

}
