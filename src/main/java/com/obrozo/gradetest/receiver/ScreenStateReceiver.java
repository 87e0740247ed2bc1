/*
 * Turns screen on, screen off and user-present broadcasts into log lines and keeps no state.
 * register builds a filter for exactly these three actions and returns the receiver to its owner.
 */
package com.obrozo.gradetest.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obrozo.gradetest.util.ReceiverAdapter;
import com.obrozo.lib.log.Logger;

/**
 * Logs screen on, screen off and unlock while an exam page is open.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. A null action fails every equals check and logs nothing.
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Logger.logInfo("ScreenStateReceiver: 亮屏");
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Logger.logInfo("ScreenStateReceiver: 熄屏");
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            // USER_PRESENT arrives after the keyguard is dismissed, which is the unlock recorded
            // here.
            Logger.logInfo("ScreenStateReceiver: 解锁");
        }
    }

    /**
     * Creates and registers a new receiver; the caller unregisters it.
     */
    public static ScreenStateReceiver register(Context context) {
        ScreenStateReceiver receiver = new ScreenStateReceiver();
        // Screen on and off broadcasts reach only receivers registered at runtime, so the filter
        // is built in code.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        ReceiverAdapter.registerReceiver(context, receiver, filter);
        return receiver;
    }
}
