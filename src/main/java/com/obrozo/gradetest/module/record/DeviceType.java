package com.obrozo.gradetest.module.record;

/**
 * Kind of external audio device whose connection RecordMonitor2 reports.
 */
public enum DeviceType {
    /** 蓝牙耳机 */
    BLUETOOTH_EARPHONE,
    /** 有线耳机 */
    WIRE_EARPHONE,
    /** USB音频设备 */
    USB_AUDIO_SOURCE
}
