/*
 * Serializes the monitor info with Gson, renders that JSON as a square QR bitmap through
 * ZXingUtils, and shows the monitor code as text under it; the single button only closes the
 * dialog.
 */
package com.obrozo.gradetest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.MonitorInfo;
import com.obrozo.gradetest.util.ZXingUtils;

/**
 * Shows the QR code the assistant (second camera) device scans to join the exam: the monitor info
 * as JSON, with the monitor code written below it.
 */
public class AssistantQrCodeDialog extends Dialog {

    private final MonitorInfo monitorInfo;

    public AssistantQrCodeDialog(Context context, MonitorInfo monitorInfo) {
        super(context, R.style.ZKDialog);
        this.monitorInfo = monitorInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_assistant_qr_code);
        setCanceledOnTouchOutside(false);
        // Converts 200 dp to pixels for both sides, so a density of 3.0 gives a 600 × 600 px code.
        int size = (int) (200 * getContext().getResources().getDisplayMetrics().density);
        ImageView qrCodeView = findViewById(R.id.iv_qr_code);
        // The whole object is encoded, so every field Gson serializes from MonitorInfo ends up in
        // the scanned text.
        qrCodeView.setImageBitmap(ZXingUtils.createQrCode(new Gson().toJson(monitorInfo), size, size));
        TextView codeView = findViewById(R.id.tv_content);
        codeView.setText("辅机位监考码：" + monitorInfo.getMonitorCode());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> dismiss());
    }
}
