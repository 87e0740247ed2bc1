package com.obrozo.gradetest.widget.dialog;

import android.content.Context;

import com.obrozo.gradetest.R;

/**
 * Explains which document number to enter for each kind of examinee.
 */
public class PassportNoteDialog extends GeneralDialog {

    public PassportNoteDialog(Context context) {
        super(context, "证件填写说明\n1. 中国大陆考生请填写居民身份证号码；\n"
                + "2. 港澳台考生请填写港澳台居民居住证或往来内地（大陆）通行证号码；\n"
                + "3. 外籍考生请填写护照号码，姓名与护照保持一致。",
                "", context.getString(R.string.got_it), false, null);
    }
}
