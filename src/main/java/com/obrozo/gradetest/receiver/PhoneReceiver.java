/*
 * Listens for phone-state broadcasts, logs each call state and posts a CallIncomingEvent to the
 * default EventBus only when the phone starts ringing. The state is taken from TelephonyManager at
 * the moment the broadcast is handled, not from the intent's extras.
 */
package com.obrozo.gradetest.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.obrozo.gradetest.event.CallIncomingEvent;
import com.obrozo.lib.log.Logger;

import org.greenrobot.eventbus.EventBus;

public class PhoneReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.logInfo("PhoneReceiver: action=" + action);
        // Any other action returns after the log line, so no TelephonyManager lookup or event
        // happens for it.
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) return;
        TelephonyManager mTelehonyMgr = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
        // getCallState reports the device's current state, which is one of the three cases below;
        // the default branch covers any other value.
        switch (mTelehonyMgr.getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING:
                Logger.logInfo("PhoneReceiver: 来电响铃");
                // Ringing is the only state that reaches subscribers; idle and off-hook are only
                // logged.
                EventBus.getDefault().post(new CallIncomingEvent());
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                Logger.logInfo("PhoneReceiver: 挂断");
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Logger.logInfo("PhoneReceiver: 接听来电");
                break;
            default:
                Logger.logInfo("PhoneReceiver: 其它事件");
                break;
        }
    }
}
