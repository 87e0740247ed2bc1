/*
 * Account and security menu with back, password, change-account and account-cancellation items.
 * Every tap first passes a fast-click filter and then a login check. A logged-out user is sent to
 * login instead. Password and account changes are also refused with a toast for users flagged as
 * imported.
 */
package com.obrozo.gradetest.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.module.user.LoginActivity;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.lib.util.SystemBarUtils;

/**
 * 账号与安全
 */
public class AccountAndSecurityActivity extends Hilt_AccountAndSecurityActivity {
    @BindView(R.id.title_tv)
    TextView mTitleText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_and_security;
    }

    /**
     * All four views share this handler, and the view id selects the action.
     */
    @OnClick({R.id.return_iv,R.id.password_item,R.id.change_account_item,R.id.cancel_log_off_layout})
    public void click(View v) {
        if (FastClickFilter.isFastClick()) {
            return;
        }
        // The login check comes before the switch, so when logged out even the back button opens
        // login instead of closing the page.
        if (!CommonUtils.isLoggedIn()) {
            LoginActivity.start(this);
            return;
        }
        switch (v.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.change_account_item:
                openChangeAccount();
                break;
            case R.id.password_item:
                openChangePassword();
                break;
            case R.id.cancel_log_off_layout:
               LogOffAccountActivity.start(AccountAndSecurityActivity.this);
                break;
        }
    }

    /**
     * For imported users this only shows a toast and does not open the change screen.
     */
    private void openChangeAccount() {
        if (!CommonUtils.isLoggedIn()) {
            LoginActivity.start(this);
        } else if (UserInfoSession.isImportUser()){
            showLongToast("您暂无修改权限，请联系机构进行修改");
        }else {
            ChangeAccountActivity.start(this);
        }
    }

    /**
     * Uses the same login and imported-user checks as openChangeAccount before opening the
     * password screen.
     */
    private void openChangePassword() {
        if (!CommonUtils.isLoggedIn()) {
            LoginActivity.start(this);
        } else if (UserInfoSession.isImportUser()){
            showLongToast("您暂无修改权限，请联系机构进行修改");
        }else {
            ChangePwdActivity.start(this);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        mTitleText.setText(R.string.account_security_title);
    }

    /**
     * Opens the screen with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountAndSecurityActivity.class));
    }
}
