/*
 * Reads the battery level, scale and status from a battery broadcast and posts them to the default
 * EventBus as a BatterEvent. The event holds a whole percentage and a flag that is true only while
 * charging.
 */
package com.obrozo.gradetest.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.obrozo.gradetest.event.BatterEvent;

import org.greenrobot.eventbus.EventBus;

public class BatteryChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果是充电的话BatteryManager.BATTERY_STATUS_CHARGING=2当状态为未充电BatteryManager.BATTERY_STATUS_DISCHARGING=3；
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A missing status extra falls back to -1, and any status other than charging, full
        // included, gives false.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
        int current = intent.getExtras().getInt("level");// 获得当前量
        int total = intent.getExtras().getInt("scale");// 获得总量
        // Integer division truncates, e.g. level 37 of scale 50 gives 3700 / 50 = 74; a scale of 0
        // would throw ArithmeticException.
        int percent = current * 100 / total;
        EventBus.getDefault().post(new BatterEvent(percent, isCharging));
    }
}
