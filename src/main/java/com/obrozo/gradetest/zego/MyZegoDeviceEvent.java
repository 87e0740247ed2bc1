/*
 * Turns SDK device-error callbacks into one text that joins the device kind with an error
 * description. It logs that text at debug level and passes it to the MediaRecordCallback when one
 * was given.
 */
package com.obrozo.gradetest.zego;

import com.obrozo.lib.log.Logger;
import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;

public class MyZegoDeviceEvent implements IZegoDeviceEventCallback {

    private final MediaRecordCallback callback;

    public MyZegoDeviceEvent(MediaRecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDeviceError(String deviceType, int errorCode) {
        String part2;
        switch (errorCode) {
            case -1:
                part2 = "一般性错误码";
                break;
            case -2:
                part2 = "无效设备ID";
                break;
            case -3:
                part2 = "没有权限";
                break;
            case -4:
                part2 = "采集帧率为0";
                break;
            case -5:
                part2 = "设备被占用";
                break;
            default:
                // Codes not listed keep the raw number in the text; for example, -7 gives the
                // unknown-error words followed by -7.
                part2 = "未知错误" + errorCode;
        }
        // Any device type other than "camera" is reported as the microphone.
        String part1 = "camera".equals(deviceType) ? "相机" : "麦克风";
        String log = part1 + part2;
        Logger.logDebug(log, false);
        // With a null callback the error is only logged.
        if (null != callback) callback.onDeviceError(log);
    }

}
