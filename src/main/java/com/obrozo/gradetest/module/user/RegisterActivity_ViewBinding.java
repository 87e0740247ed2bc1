/*
 * Connects RegisterActivity's @BindView fields and click handler to the inflated views. The
 * constructor looks up each id in source, casts the view and assigns the field. For the five
 * clickable ids it also installs a DebouncingOnClickListener that forwards to target.click. The
 * lookups use ButterKnife's required variants, which throw if an id is missing or has another
 * type.
 */
package com.obrozo.gradetest.module.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;

public class RegisterActivity_ViewBinding implements Unbinder {

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        target.accountEdit = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'accountEdit'", EditText.class);
        target.regAccountTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_account_type, "field 'regAccountTypeTv'", TextView.class);
        // One findRequiredView result serves both the field cast and the listener, so the field
        // and the click source are the same view.
        View view = Utils.findRequiredView(source, R.id.tv_inter_regextrance, "field 'interRegExtranceTv' and method 'click'");
        target.interRegExtranceTv = Utils.castView(view, R.id.tv_inter_regextrance, "field 'interRegExtranceTv'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view0) {
                target.click(view0);
            }
        });
        target.mPwdEdit = Utils.findRequiredViewAsType(source, R.id.et_passwd, "field 'mPwdEdit'", EditText.class);
        View view0 = Utils.findRequiredView(source, R.id.tv_login_pwd_show, "field 'mPwdShowTv' and method 'click'");
        target.mPwdShowTv = Utils.castView(view0, R.id.tv_login_pwd_show, "field 'mPwdShowTv'", TextView.class);
        view0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.click(view1);
            }
        });
        View view1 = Utils.findRequiredView(source, R.id.tv_register, "field 'mRegTv' and method 'click'");
        target.mRegTv = Utils.castView(view1, R.id.tv_register, "field 'mRegTv'", TextView.class);
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.click(view2);
            }
        });
        target.mCodeEdit = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mCodeEdit'", EditText.class);
        View view2 = Utils.findRequiredView(source, R.id.tv_sms, "field 'mSmsTv' and method 'click'");
        // mSmsTv is taken from R.id.tv_sms, so its clicks reach the tv_sms case of click.
        target.mSmsTv = Utils.castView(view2, R.id.tv_sms, "field 'mSmsTv'", TextView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                target.click(view3);
            }
        });
        target.readingCheckBox = Utils.findRequiredViewAsType(source, R.id.ckb_reading, "field 'readingCheckBox'", CheckBox.class);
        // back_arrow has no field; it is looked up only to attach the click forwarder.
        Utils.findRequiredView(source, R.id.back_arrow, "method 'click'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view3) {
                        target.click(view3);
                    }
                });
    }

    /**
     * unbind leaves the fields and listeners as they are.
     */
    @Override
    public void unbind() {
    }
}
