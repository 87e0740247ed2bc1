package com.obrozo.gradetest.module.common;

import android.os.Bundle;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.module.user.LoginActivity;

/**
 * Tells the user that the login has expired and offers to log in again. Started by IndexActivity
 * after the token was found invalid and the user was logged out.
 */
public class TokenInvalidateActivity extends Hilt_TokenInvalidateActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_token_invalidate;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.tv_go_login).setOnClickListener(v -> {
            LoginActivity.start(this);
            finish();
        });
    }
}
