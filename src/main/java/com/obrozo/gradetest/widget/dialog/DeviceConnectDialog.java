package com.obrozo.gradetest.widget.dialog;

import android.content.Context;

import com.obrozo.gradetest.R;

/**
 * Tells the examinee an external audio device (earphone, Bluetooth, USB) is connected and must be
 * removed: before a recording starts, or after it stopped one.
 */
public class DeviceConnectDialog extends GeneralDialog {

    /**
     * @param beforeRecord true when a recording is about to start, false when one was stopped
     */
    public DeviceConnectDialog(Context context, boolean beforeRecord) {
        super(context, beforeRecord
                ? "检测到耳机、蓝牙或USB等外部设备已连接，请断开后再开始录制"
                : "检测到耳机、蓝牙或USB等外部设备已连接，本次录制失败，请断开后重新录制",
                "", context.getString(R.string.confirm), false, null);
    }
}
