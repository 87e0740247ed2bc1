/*
 * Customer-service page with a title bar offering back, an image button and a call button. The
 * image button opens a dialog, which can save, on a bundled hotline image. The call button opens a
 * consult popup built around servicePhone, with a new dialog or popup made on each tap.
 */
package com.obrozo.gradetest.module.customerservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.base.BaseActivity;
import com.obrozo.gradetest.widget.dialog.CheckImgAdvancedDialogWithSave;
import com.obrozo.gradetest.widget.popwindow.ConsultPopupWindow;
import com.obrozo.lib.util.SystemBarUtils;

public class CustomerServiceActivity extends BaseActivity {

    /**
     * Text handed to ConsultPopupWindow on every tap of the call button; nothing in this class
     * changes it.
     */
    private String servicePhone = "4001234567";

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        ((TextView)findViewById(R.id.tv_title)).setText("我的客服");
        findViewById(R.id.back_img_view).setOnClickListener(v->finish());
        findViewById(R.id.share_img_view).setOnClickListener(v->showHotlineImage());
        findViewById(R.id.call_phone).setOnClickListener(v->showConsultPopup(servicePhone));
    }

    public static void start(Context context){
        context.startActivity(new Intent(context, CustomerServiceActivity.class));
    }

    private void showConsultPopup(String text) {
        ConsultPopupWindow consultPopupWindow = new ConsultPopupWindow(this, text);
        consultPopupWindow.toggle(getWindow().getDecorView());
    }

    private void showHotlineImage() {
        String rootUri = "android.resource://" + getPackageName() + "/" + R.mipmap.ic_customer_hotline;
        new CheckImgAdvancedDialogWithSave(this, rootUri).show();
    }

}
