/*
 * Turns wired-headset plug, Bluetooth headset connection and USB attach/detach broadcasts into
 * EventBus events that carry a connected flag and a DeviceType. register builds an IntentFilter
 * with exactly the four actions that onReceive branches on, and registers a new instance through
 * ReceiverAdapter. Wired and USB broadcasts are dispatched at once. Each Bluetooth broadcast bumps
 * a sequence counter and schedules a check on the main looper 2000 ms later, so only the newest
 * broadcast in a burst can produce a connect. Connects post both the monitor event and the legacy
 * DeviceConnectedEvent; disconnects post only the monitor event.
 */
package com.obrozo.gradetest.module.record;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import com.obrozo.gradetest.event.DeviceConnectedEvent;
import com.obrozo.gradetest.event.DeviceConnectedMonitorEvent;
import com.obrozo.gradetest.util.MediaUtil;
import com.obrozo.gradetest.util.ReceiverAdapter;
import com.obrozo.lib.log.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * @memo 输入设备监听器
 * 监听耳机插拔
 * 检测USB设备插入拔出
 */
public class RecordMonitor2 extends BroadcastReceiver {

    /**
     * Prefix for the action log in onReceive.
     */
    private final String tag = RecordMonitor2.class.getSimpleName();

    /**
     * 蓝牙操作序列
     */
    private int bluetoothOpSeq;

    /**
     * 派发连接事件
     */
    private void dispatchConnected(DeviceType deviceType) {
        // The monitor event is posted before the legacy one, so subscribers to both see the typed
        // event first.
        DeviceConnectedMonitorEvent connectedMonitorEvent = new DeviceConnectedMonitorEvent(true, deviceType);
        EventBus.getDefault().post(connectedMonitorEvent);
        //兼容旧监听
        EventBus.getDefault().post(new DeviceConnectedEvent());
    }

    /**
     * 派发断开事件
     */
    private void dispatchDisconnected(DeviceType deviceType) {
        // Legacy DeviceConnectedEvent subscribers therefore learn about connects only, never about
        // removals.
        DeviceConnectedMonitorEvent connectedMonitorEvent = new DeviceConnectedMonitorEvent(false, deviceType);
        EventBus.getDefault().post(connectedMonitorEvent);
        //不派发旧的事件
    }

    /** 是否连接了蓝牙耳机、有线耳机或USB音频设备 */
    public boolean isAudioDeviceConnected() {
        // Polls current device state through MediaUtil, so the result does not depend on any
        // broadcast this receiver has seen; the first true check short-circuits the rest.
        return MediaUtil.isBluetoothHeadsetConnected() || MediaUtil.isWiredHeadsetOn2() || MediaUtil.hasUsbAudioDevice();
    }

    /**
     * 接收器
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action matches no branch, because each comparison calls equals on the constant,
        // so such an intent is only logged.
        String action = intent.getAction();
        Logger.logInfo(tag + " action = " + action);
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            //插拔有线耳机
            if (intent.hasExtra("state")) {
                // Intents without a "state" extra are skipped entirely; when it is present, only 1
                // counts as connected and any other value, such as 0, dispatches a disconnect.
                boolean connected = (intent.getIntExtra("state", 0) == 1);
                if (connected) {
                    //连接上耳机
                    dispatchConnected(DeviceType.WIRE_EARPHONE);
                } else {
                    //断开耳机
                    dispatchDisconnected(DeviceType.WIRE_EARPHONE);
                }
            }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED
                .equals(action)) {
            //连接或断开蓝牙设备，延时后再检查
            bluetoothOpSeq = bluetoothOpSeq + 1;
            Logger.logInfo("mBluetoothOpSeq=" + bluetoothOpSeq);
            // Snapshot of the counter captured by the delayed lambda; the field itself is read
            // again when the delay expires, to see whether newer broadcasts arrived.
            int currentOpSeq = bluetoothOpSeq;
            // The check runs on the main looper after the delay. Headset state is read only at
            // that moment, and if it is not connected a disconnect is dispatched, whatever the
            // sequence.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                final boolean isBluetoothHeadsetConnected = MediaUtil.isBluetoothHeadsetConnected();
                if (!isBluetoothHeadsetConnected) {
                    //蓝牙耳机未连接，派发断开
                    dispatchDisconnected(DeviceType.BLUETOOTH_EARPHONE);
                    return;
                }
                Logger.logInfo("postDelayed currentOpSeq=" + currentOpSeq);
                Logger.logInfo("postDelayed mBluetoothOpSeq=" + bluetoothOpSeq);
                // Example: broadcasts at 0 ms and 500 ms raise the counter to 1 and then 2. If the
                // headset is connected at both checks, the 2000 ms check sees 2 != 1 and posts a
                // disconnect, and the 2500 ms check sees 2 == 2 and posts the connect.
                if (bluetoothOpSeq == currentOpSeq) {
                    //期间没有新的蓝牙事件才派发连接
                    dispatchConnected(DeviceType.BLUETOOTH_EARPHONE);
                } else {
                    // The headset is connected here but a later broadcast has superseded this
                    // check, so a disconnect is posted and the newer broadcast's own check decides
                    // the last event.
                    dispatchDisconnected(DeviceType.BLUETOOTH_EARPHONE);
                }
            }, 2000);
        } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED
                .equals(action)
                || UsbManager.ACTION_USB_DEVICE_DETACHED
                .equals(action)
        ) {
            // Only an attach of a device that MediaUtil classifies as audio counts as connected.
            // Every detach, and an attach of any non-audio device, posts a USB disconnect.
            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            boolean isUsbAudioDevice = MediaUtil.isUsbAudioDevice(usbDevice);
            if (isUsbAudioDevice && UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                //usb连接
                dispatchConnected(DeviceType.USB_AUDIO_SOURCE);
            } else {
                //usb断开
                dispatchDisconnected(DeviceType.USB_AUDIO_SOURCE);
            }
        }
    }

    /**
     * 注册接收器
     */
    public static RecordMonitor2 register(Context context) {
        // Each call creates and registers a separate instance; the returned one is the receiver
        // that was registered.
        RecordMonitor2 receiver = new RecordMonitor2();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Registration goes through ReceiverAdapter rather than through the Context directly.
        ReceiverAdapter.registerReceiver(context, receiver, filter);
        return receiver;
    }

}
