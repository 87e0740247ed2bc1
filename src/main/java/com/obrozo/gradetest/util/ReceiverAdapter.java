/*
 * Registers a broadcast receiver across API levels. From Android 13 (TIRAMISU) it passes
 * RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED. Before that, the flagless overload is used and the
 * export choice has no effect.
 */
package com.obrozo.gradetest.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public class ReceiverAdapter {
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        // Defaults to not exported.
        registerReceiverWithFlags(context,receiver,intentFilter,false);
    }

    public static void registerReceiverWithFlags(Context context, BroadcastReceiver receiver, IntentFilter intentFilter,boolean export) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, export ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }
}
