/*
 * Event type built from a connecting flag and a DeviceType; instances expose no data.
 */
package com.obrozo.gradetest.event;

import com.obrozo.gradetest.module.record.DeviceType;

/**
 * 设备连接事件
 */
public class DeviceConnectedMonitorEvent {

    public DeviceConnectedMonitorEvent(boolean isConnecting, DeviceType deviceType) {
    }
}
