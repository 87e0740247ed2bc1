package com.obrozo.gradetest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.obrozo.gradetest.R;

/**
 * Tells the examinee an external audio device (earphone, Bluetooth, USB) is connected and must be
 * removed: before a recording starts, or after it stopped one.
 */
public class DeviceConnectDialog extends Dialog {

    private final boolean beforeRecord;

    /**
     * @param beforeRecord true when a recording is about to start, false when one was stopped
     */
    public DeviceConnectDialog(Context context, boolean beforeRecord) {
        super(context, R.style.ZKDialog);
        this.beforeRecord = beforeRecord;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_button);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_title)).setText("检测到外部设备");
        ((TextView) findViewById(R.id.tv_content)).setText(beforeRecord
                ? "检测到耳机、蓝牙或USB等外部设备已连接，请断开后再开始录制"
                : "检测到耳机、蓝牙或USB等外部设备已连接，本次录制失败，请断开后重新录制");
        findViewById(R.id.btn_confirm).setOnClickListener(v -> dismiss());
    }
}
