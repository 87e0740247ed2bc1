package com.obrozo.gradetest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.obrozo.gradetest.R;

/**
 * Explains which document number to enter for each kind of examinee.
 */
public class PassportNoteDialog extends Dialog {

    public PassportNoteDialog(Context context) {
        super(context, R.style.ZKDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_button);
        ((TextView) findViewById(R.id.tv_title)).setText("证件填写说明");
        ((TextView) findViewById(R.id.tv_content)).setText("1. 中国大陆考生请填写居民身份证号码；\n"
                + "2. 港澳台考生请填写港澳台居民居住证或往来内地（大陆）通行证号码；\n"
                + "3. 外籍考生请填写护照号码，姓名与护照保持一致。");
        TextView confirmView = findViewById(R.id.btn_confirm);
        confirmView.setText(R.string.got_it);
        confirmView.setOnClickListener(v -> dismiss());
    }
}
