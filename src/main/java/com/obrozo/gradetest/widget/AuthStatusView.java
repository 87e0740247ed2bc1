/*
 * Inflates view_auth_status into itself and fills its two text views once, in the constructor;
 * there is no setter to change the state later.
 */
package com.obrozo.gradetest.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrozo.gradetest.R;

/**
 * Banner telling the state of the identity check: under review, or not passed with its reason.
 */
public class AuthStatusView extends LinearLayout {

    public AuthStatusView(Context context, boolean reviewing, String reason) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_auth_status, this, true);
        TextView statusView = findViewById(R.id.tv_auth_status);
        TextView reasonView = findViewById(R.id.tv_auth_reason);
        if (reviewing) {
            statusView.setText("认证信息审核中，请耐心等待");
            // Under review, the reason line is hidden whatever reason was passed.
            reasonView.setVisibility(GONE);
        } else {
            statusView.setText("认证未通过");
            // A null or empty reason gives empty text and a hidden line; otherwise the reason is
            // shown after a fixed label.
            reasonView.setText(TextUtils.isEmpty(reason) ? "" : "原因：" + reason);
            reasonView.setVisibility(TextUtils.isEmpty(reason) ? GONE : VISIBLE);
        }
    }
}
