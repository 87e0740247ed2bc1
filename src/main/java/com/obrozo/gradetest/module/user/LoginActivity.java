/*
 * Runs the login screen, where the user signs in with an account plus either a password or an SMS
 * code, after ticking the agreement checkbox. Text watchers on the three inputs set flags, and
 * updateLoginButton turns those flags into the login button's enabled state and colors. Taps go
 * through click to helpers that call LoginViewModel. LiveData observers registered in initData
 * carry its progress state, SMS countdown and login result back into the views. A successful login
 * opens identity authentication or the index screen and then finishes this activity.
 */
package com.obrozo.gradetest.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrozo.gradetest.App;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.event.LoginEvent;
import com.obrozo.gradetest.module.auth.IdAuthActivity;
import com.obrozo.gradetest.module.common.XWebActivity;
import com.obrozo.gradetest.module.index.activity.IndexActivity;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.util.SpUtils;
import com.obrozo.gradetest.viewmodel.LoginViewModel;
import com.obrozo.gradetest.widget.CommonTextWatcher;
import com.obrozo.lib.util.SystemBarUtils;
import com.obrozo.lib.util.SystemUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 介绍：登录页面
 */
public class LoginActivity extends Hilt_LoginActivity {
    @BindView(R.id.account_edit)
    EditText accountEdit;
    @BindView(R.id.login_type_switch_tv)
    TextView loginTypeSwitchTv;
    @BindView(R.id.login_tv)
    TextView loginTv;
    @BindView(R.id.et_check_code)
    EditText mCheckCodeEdit;
    @BindView(R.id.et_login_pwd)
    EditText mPasswordEdit;
    @BindView(R.id.tv_login_pwd_show)
    TextView mPwdShowTv;
    @BindView(R.id.tv_sms)

    TextView mSmsTv;
    @BindView(R.id.ckb_reading)
    CheckBox readingCheckBox;
    @BindView(R.id.login_by_pwd_layout)
    RelativeLayout loginByPwdLayout;
    @BindView(R.id.login_by_code_layout)
    RelativeLayout loginByCodeLayout;

    private LoginViewModel loginViewModel;
    /**
     * These flags are written by the watcher callbacks below and read by updateLoginButton. That
     * method enables the button only while the account flag and the current mode's flag are both
     * false. All of them start true.
     */
    private boolean isAccountValid = true;
    private boolean isCheckCodeValid = true;
    private boolean isPasswordValid = true;
    /**
     * Starts false, matching the masked password set up in initData. togglePasswordVisibility
     * flips it.
     */
    private boolean isPasswordVisible = false;
    // 0-密码登录 1-验证码登录
    private int loginType = 0;

    /**
     * Each watcher stores the boolean its callback receives into one flag and then recomputes the
     * button, so an edit in any field refreshes it.
     */
    private CommonTextWatcher accountWatcher = new CommonTextWatcher(
            l -> {
                isAccountValid = l;
                updateLoginButton();
            });
    private CommonTextWatcher checkCodeWatcher = new CommonTextWatcher(
            m -> {
                isCheckCodeValid = m;
                updateLoginButton();
            });
    private CommonTextWatcher passwordWatcher = new CommonTextWatcher(
            n -> {
                isPasswordValid = n;
                updateLoginButton();
            });

    /**
     * 介绍：更新登录按钮样式
     */
    private void updateLoginButton() {
        // Example: in password mode (loginType 0) with isPasswordValid false and isAccountValid
        // false, the OR is false, so the negation enables the button. If either flag is true, the
        // button stays disabled. Code mode uses isCheckCodeValid in place of isPasswordValid.
        boolean isLoginEnable = !(loginType != 0 ?
                isCheckCodeValid || isAccountValid : isPasswordValid || isAccountValid);
        loginTv.setEnabled(isLoginEnable);
        // Each branch sets both the background and the text color, so the button's look matches
        // what setEnabled was given.
        if (isLoginEnable) {
            loginTv.setBackgroundResource(R.drawable.bg_corner50_5e6bfe);
            loginTv.setTextColor(getResources().getColor(R.color.white));
        } else {
            loginTv.setBackgroundResource(R.drawable.bg_corner50_dfe0e6);
            loginTv.setTextColor(getResources().getColor(R.color.text_color_y99));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        // Forward focus goes from the account field to the password field, matching the password
        // mode that loginType 0 starts in. switchLoginType changes this target.
        accountEdit.setNextFocusForwardId(R.id.et_login_pwd);
        // The password starts masked with the mask icon shown, which agrees with isPasswordVisible
        // being false.
        mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPwdShowTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_content_mask, 0, 0, 0);
        accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);

        accountEdit.addTextChangedListener(accountWatcher);
        mCheckCodeEdit.addTextChangedListener(checkCodeWatcher);
        mPasswordEdit.addTextChangedListener(passwordWatcher);

        // The ViewModel is scoped to this activity. Every observer is bound to this activity's
        // lifecycle, so its callback runs only while the activity is active.
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        loginViewModel.getState().observe(this, this::onLoginStateChanged);
        loginViewModel.getCodeSending().observe(this, this::setSmsButtonEnabled);
        // The effect time is handed back to the ViewModel's startCountdown. The per-second values
        // that follow arrive through getCountdownSeconds in updateCountdown.
        loginViewModel.getEffectTime().observe(this, this::startCountdown);
        loginViewModel.getCountdownSeconds().observe(this, this::updateCountdown);
        loginViewModel.getLoggedIn().observe(this, this::onLoginSuccess);

        // Stores false under the firstIn key through SpUtils each time the screen initializes.
        SpUtils.putBoolean("firstIn", false);
        setupAgreementLinks();
    }

    @OnClick({R.id.login_type_switch_tv, R.id.login_tv, R.id.tv_login_pwd_show, R.id.tv_sms,
            R.id.tv_user_register, R.id.cloud_classroom})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_sms:
                sendSmsCode();
                break;
            case R.id.login_tv:
                login();
                break;
            case R.id.tv_user_register:
                RegisterActivity.start(this);
                break;
            case R.id.tv_login_pwd_show:
                togglePasswordVisibility();
                break;
            case R.id.login_type_switch_tv:
                switchLoginType();
                break;
            // This case has no break and falls through to default, which only breaks.
            case R.id.cloud_classroom:
                IndexActivity.start(this);
            default:
                break;
        }
    }

    /**
     * 介绍：发送短信验证码
     */
    private void sendSmsCode() {
        // A second call on the same id within 1000 ms is ignored, so rapid taps send a single
        // request.
        if (FastClickFilter.isFastClick(R.id.tv_sms, 1000)) {
            return;
        }
        String account = accountEdit.getText().toString().trim();
        // Only a trimmed account that passes the email check or the phone check reaches the
        // ViewModel. Anything else gets a toast asking for a correct phone number or email.
        if (!CommonUtils.isEmailValid(account) && !CommonUtils.isPhoneValid(account)) {
            showLongToast("请输入正确的手机号/邮箱");
        } else {
            loginViewModel.sendCode(account, 2);
        }
    }

    /**
     * 介绍：设置链接文本
     */
    private void setupAgreementLinks() {
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.user_agreement_tip));
        // The three spans differ only in the page they open in XWebActivity. Each is drawn in
        // color_main without an underline.
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                XWebActivity.start(LoginActivity.this, "https://public.gradeapp.example/common/user_agreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(App.instance, R.color.color_main));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                XWebActivity.start(LoginActivity.this, "https://public.gradeapp.example/common/privacy_policy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(App.instance, R.color.color_main));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan childrenPrivacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                XWebActivity.start(LoginActivity.this,
                        "https://public.gradeapp.example/common/child_privacy_policy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(App.instance, R.color.color_main));
                ds.setUnderlineText(false);
            }
        };
        // The spans sit at fixed character offsets of user_agreement_tip: 7 to 13, 14 to 20 and 21
        // to 30, end exclusive. If that string is reworded or translated, these offsets must
        // change, or the links land on the wrong words. An offset past the string's length makes
        // setSpan throw.
        spannableString.setSpan(userAgreementSpan, 7, 13,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(privacyPolicySpan, 14, 20,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(childrenPrivacyPolicySpan,
                21, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView textView = findViewById(R.id.tv_protocol);
        textView.setText(spannableString);
        // LinkMovementMethod routes taps on the text to the spans' onClick. Without it, the spans
        // would only change the text color.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 介绍：登录
     */
    private void login() {
        // Throttled the same way as sendSmsCode. The keyboard is hidden before any toast can
        // appear.
        if (FastClickFilter.isFastClick(R.id.login_tv, 1000)) {
            return;
        }
        SystemUtil.hideSoftKeyboard(loginTv.getWindowToken());
        // An unticked agreement box blocks login in both modes.
        if (!readingCheckBox.isChecked()) {
            showLongToast("请阅读并勾选下方的《用户协议》、《隐私政策》及《儿童隐私政策》");
            return;
        }
        String account = accountEdit.getText().toString().trim();

        // Here only the trimmed password or code is checked, and only for being empty. The trimmed
        // account goes to the ViewModel as typed.
        if (loginType == 0) {
            String password = mPasswordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                showLongToast("账号或密码有误");
            } else {
                loginViewModel.loginByPassword(account, password);
            }
        } else {
            String checkCode = mCheckCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(checkCode)) {
                showLongToast(getString(R.string.input_code_tip));
            } else {
                loginViewModel.loginBySms(account, checkCode);
            }
        }
    }

    /**
     * 切换登录方式
     */
    private void switchLoginType() {
        // Flips loginType between 0 and 1. Each branch swaps the account hint, the focus target,
        // the switch label and which input layout is visible.
        if (loginType == 1) {
            accountEdit.setHint(R.string.login_account_hint);
            accountEdit.setNextFocusForwardId(R.id.et_login_pwd);
            loginType = 0;
            loginTypeSwitchTv.setText(R.string.login_by_code);
            loginByPwdLayout.setVisibility(View.VISIBLE);
            loginByCodeLayout.setVisibility(View.GONE);
        } else {
            accountEdit.setHint(R.string.input_account_hint);
            loginTypeSwitchTv.setText(R.string.login_by_password);
            accountEdit.setNextFocusForwardId(R.id.et_check_code);
            loginType = 1;
            loginByPwdLayout.setVisibility(View.GONE);
            loginByCodeLayout.setVisibility(View.VISIBLE);
        }
        // All three fields are cleared and isAccountValid is reset so the new mode starts from
        // empty input. The button is then forced disabled, which overrides any state the watchers
        // set while the fields were being cleared.
        mPasswordEdit.setText("");
        mCheckCodeEdit.setText("");
        accountEdit.setText("");
        isAccountValid = true;
        loginTv.setEnabled(false);
        loginTv.setBackgroundResource(R.drawable.bg_corner50_dfe0e6);
        loginTv.setTextColor(getResources().getColor(R.color.text_color_y99));
    }

    /**
     * 介绍：控制显示隐藏密码
     * 策略：通过[EditText.setTransformationMethod]方法
     * 1、setTransformationMethod(PasswordTransformationMethod.getInstance()); 密码不可见
     * 2、setTransformationMethod(HideReturnsTransformationMethod.getInstance()); 密码可见
     */
    private void togglePasswordVisibility() {
        if (isPasswordVisible) {
            mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPwdShowTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_content_mask, 0, 0, 0);
        } else {
            mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPwdShowTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_content_real, 0, 0, 0);
        }
        isPasswordVisible = !isPasswordVisible;
        // 光标移到末尾
        String pwd = mPasswordEdit.getText().toString();
        mPasswordEdit.setSelection(TextUtils.isEmpty(pwd) ? 0 : pwd.length());
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * The parameter is unboxed, so a null posted to the state LiveData would throw here.
     */
    private void onLoginStateChanged(Integer state) {
        // A state of 2 shows the progress indicator. Any other value dismisses it.
        if (state.intValue() == 2) {
            showProgress(false);
        } else {
            dismissProgress();
        }
    }

    private void startCountdown(Integer effectTime) {
        loginViewModel.startCountdown(effectTime);
    }

    private void updateCountdown(Long timeValue) {
        // A value of zero or less ends the countdown: the button goes back to color_main, shows
        // the send-again label and is enabled again. Any other value shows the remaining seconds;
        // for example, 45 is shown as "45秒".
        if (timeValue <= 0) {
            mSmsTv.setTextColor(getResources().getColor(R.color.color_main));
            mSmsTv.setText(R.string.send_code_again);
            mSmsTv.setEnabled(true);
        } else {
            mSmsTv.setText(timeValue + "秒");
        }
    }

    private void setSmsButtonEnabled(Boolean enabled) {
        // Only false is handled. True leaves the button as it is, and it is re-enabled when
        // updateCountdown reaches zero.
        if (!enabled) {
            mSmsTv.setTextColor(getResources().getColor(R.color.color_status));
            mSmsTv.setEnabled(false);
        }
    }

    private void onLoginSuccess(Boolean loggedIn) {
        // A false value does nothing. Example: authStatus 0 with isImport 1 opens IdAuthActivity.
        // authStatus 1, or any isImport other than 1, posts LoginEvent and opens the index. The
        // activity finishes on both paths.
        if (loggedIn) {
            User user = UserInfoSession.getCurrentUser();
            boolean isAuthed = user.getAuthStatus() == 1;
            boolean hasOrg = user.getIsImport() == 1;
            if (!isAuthed && hasOrg) {
                IdAuthActivity.launch(this, true);
            } else {
                EventBus.getDefault().post(new LoginEvent());
                IndexActivity.start(this);
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The null checks cover fields that were never bound. The watchers are removed before
        // super.onDestroy runs.
        if (accountEdit != null) {
            accountEdit.removeTextChangedListener(accountWatcher);
        }
        if (mCheckCodeEdit != null) {
            mCheckCodeEdit.removeTextChangedListener(checkCodeWatcher);
        }
        if (mPasswordEdit != null) {
            mPasswordEdit.removeTextChangedListener(passwordWatcher);
        }
        super.onDestroy();
    }
}
