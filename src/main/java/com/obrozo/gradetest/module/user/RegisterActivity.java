/*
 * Drives a sign-up screen that switches between a phone-number form and an email form, chosen by
 * overseasMode. Text watchers on the three inputs set flags that updateRegisterButton turns into
 * the register button's enabled look. Clicks go through click to code sending, password toggling,
 * mode switching and submission. RegisterViewModel does the requests, and initData subscribes to
 * its LiveData so progress, countdown, SMS-button state and registration success flow back into
 * this screen. initData must create the view model before resetAccountForm runs, since every reset
 * calls viewModel.reset().
 */
package com.obrozo.gradetest.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrozo.gradetest.App;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.event.LoginEvent;
import com.obrozo.gradetest.module.common.XWebActivity;
import com.obrozo.gradetest.module.index.activity.IndexActivity;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.viewmodel.RegisterViewModel;
import com.obrozo.gradetest.widget.CommonTextWatcher;
import com.obrozo.lib.util.SystemBarUtils;
import com.obrozo.lib.util.SystemUtil;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends Hilt_RegisterActivity {
    @BindView(R.id.account_edit)
    EditText accountEdit;
    @BindView(R.id.et_code)
    EditText mCodeEdit;
    @BindView(R.id.tv_register_sms)
    TextView mSmsTv;
    @BindView(R.id.tv_inter_regextrance)
    TextView interRegExtranceTv;
    @BindView(R.id.et_passwd)
    EditText mPwdEdit;
    @BindView(R.id.tv_login_pwd_show)
    TextView mPwdShowTv;
    @BindView(R.id.tv_register)
    TextView mRegTv;
    @BindView(R.id.tv_account_type)
    TextView regAccountTypeTv;
    @BindView(R.id.ckb_reading)
    CheckBox readingCheckBox;
    /**
     * Tracks the current transformation of mPwdEdit and must stay in step with it;
     * togglePasswordVisibility reads it before flipping it.
     */
    private boolean passwordVisible = false;
    /**
     * The three validity flags start as true, which keeps the register button disabled until every
     * watcher has reported false.
     */
    private boolean accountValid = true;
    private boolean codeValid = true;
    private boolean passwordValid = true;
    /**
     * When true, it selects email validation, registerByPassword and the email layout. When false,
     * it selects phone validation, registerByPhone and the 11-character layout.
     */
    private boolean overseasMode = false;
    private RegisterViewModel viewModel;

    /**
     * Each watcher writes its own flag and then recomputes the button, so a change in any one
     * field re-evaluates all three flags.
     */
    private CommonTextWatcher accountWatcher = new CommonTextWatcher(state -> {
        accountValid = state;
        updateRegisterButton();
    });
    private CommonTextWatcher codeWatcher = new CommonTextWatcher(state -> {
        codeValid = state;
        updateRegisterButton();
    });
    private CommonTextWatcher passwordWatcher = new CommonTextWatcher(state -> {
        passwordValid = state;
        updateRegisterButton();
    });

    private void updateRegisterButton() {
        // the button is enabled only while all three watcher flags are cleared
        if (!accountValid && !codeValid && !passwordValid) {
            mRegTv.setBackgroundResource(R.drawable.bg_corner50_5e6bfe);
            mRegTv.setTextColor(-1);
            mRegTv.setEnabled(true);
        } else {
            mRegTv.setBackgroundResource(R.drawable.bg_corner50_dfe0e6);
            mRegTv.setEnabled(false);
            mRegTv.setTextColor(getResources().getColor(R.color.text_color_y99));
        }
    }

    /**
     * Debounced on the tv_sms id with an 800 ms window. Only the validation differs between modes:
     * an email check in overseas mode, a phone check otherwise. Both branches then call sendCode
     * with the same argument 0, and a failed check shows a toast without calling the view model.
     */
    private void sendVerificationCode() {
        if (FastClickFilter.isFastClick(R.id.tv_sms, 800L)) {
            return;
        }
        String account = accountEdit.getText().toString().trim();
        if (overseasMode) {
            if (!CommonUtils.isEmailValid(account)) {
                showShortToast("邮箱有误");
                return;
            }
            viewModel.sendCode(account, 0);
        } else {
            if (!CommonUtils.isPhoneValid(account)) {
                showShortToast("手机号码有误");
                return;
            }
            viewModel.sendCode(account, 0);
        }
    }

    private void initAgreementLinks() {
        // The span offsets below are fixed character positions into this string resource.
        // Rewording user_agreement_tip must keep them in range and aligned, or setSpan throws or
        // links the wrong text.
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.user_agreement_tip));
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                XWebActivity.start(RegisterActivity.this, "https://public.site.example/common/user_agreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Link text is drawn in color_main without the default underline.
                ds.setColor(ContextCompat.getColor(App.instance, R.color.color_main));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                XWebActivity.start(RegisterActivity.this, "https://public.site.example/common/privacy_policy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(App.instance, R.color.color_main));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                XWebActivity.start(RegisterActivity.this, "https://public.site.example/common/child_privacy_policy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(App.instance, R.color.color_main));
                ds.setUnderlineText(false);
            }
        };
        // Three ranges, [7,13), [14,20) and [21,30), one per document. The characters at 13 and 20
        // fall between links and are not clickable.
        spannableString.setSpan(clickableSpan1, 7, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickableSpan2, 14, 20, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickableSpan3, 21, 30, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView loginTv = findViewById(R.id.tv_login_info);
        loginTv.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive taps.
        loginTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Reads passwordVisible before flipping it: when true, the text is masked again with the mask
     * icon; otherwise it is revealed with the real icon.
     */
    private void togglePasswordVisibility() {
        if (passwordVisible) {
            mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPwdShowTv.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_content_mask, 0, 0, 0);
        } else {
            mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPwdShowTv.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_content_real, 0, 0, 0);
        }
        passwordVisible = !passwordVisible;
        String existingText = mPwdEdit.getText().toString();
        // Puts the cursor at the end after the transformation changes. For empty text the length
        // is already 0, so both branches give the same index.
        mPwdEdit.setSelection(TextUtils.isEmpty(existingText) ? 0 : existingText.length());
    }

    /**
     * Order matters: debounce, hide the keyboard, require the agreement checkbox, then check the
     * password rule. Account and code are not validated here and are passed trimmed as entered;
     * the mode picks which register call receives them.
     */
    private void submitRegister() {
        if (FastClickFilter.isFastClick(R.id.tv_register, 800L)) {
            return;
        }
        SystemUtil.hideSoftKeyboard(mRegTv.getWindowToken());
        if (!readingCheckBox.isChecked()) {
            showLongToast("请阅读并勾选下方的《用户协议》、《隐私政策》及《儿童隐私政策》");
            return;
        }
        String account = accountEdit.getText().toString().trim();
        String code = mCodeEdit.getText().toString().trim();
        String password = mPwdEdit.getText().toString().trim();
        if (!CommonUtils.isPasswordValid(password)) {
            showLongToast(getResources().getString(R.string.input_password_tip));
            return;
        }
        if (overseasMode) {
            viewModel.registerByPassword(account, code, password);
        } else {
            viewModel.registerByPhone(account, code, password);
        }
    }

    /**
     * Launches with no extras. The screen opens in phone mode because initData resets with false.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Observer for getCodeSending. A false value greys out and disables the SMS button; true
     * leaves it unchanged. The button is enabled again by updateCountdown reaching zero or by
     * resetAccountForm. A null value throws on unboxing.
     */
    private void switchAccountType(Boolean isOverseas) {
        if (!isOverseas) {
            mSmsTv.setTextColor(getResources().getColor(R.color.color_status));
            mSmsTv.setEnabled(false);
        }
    }

    /**
     * Runs for every emission of getRegisterSuccess, whatever its value: it posts LoginEvent,
     * opens IndexActivity and closes this screen.
     */
    private void onLoginSuccess(boolean loginSuccess) {
        EventBus.getDefault().post(new LoginEvent());
        IndexActivity.start(RegisterActivity.this);
        finish();
    }

    /**
     * These ids must match those wired in RegisterActivity_ViewBinding, which forwards each of the
     * five clicks to this method.
     */
    @OnClick({R.id.back_arrow, R.id.tv_inter_regextrance, R.id.tv_login_pwd_show,
            R.id.tv_register, R.id.tv_sms})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                // In email mode the back arrow returns to the phone form and clears all inputs
                // instead of closing.
                if (overseasMode) {
                    overseasMode = false;
                    resetAccountForm(overseasMode);
                } else {
                    finish();
                }
                break;
            case R.id.tv_inter_regextrance:
                // Entering email mode also clears the inputs and hides this entry link, so it
                // cannot be tapped again while in that mode.
                overseasMode = true;
                resetAccountForm(overseasMode);
                break;
            case R.id.tv_login_pwd_show:
                togglePasswordVisibility();
                break;
            case R.id.tv_register:
                submitRegister();
                break;
            case R.id.tv_sms:
                sendVerificationCode();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same two-step back behavior as the back arrow. super is not called, so the screen closes
        // only through finish, and only in phone mode.
        if (overseasMode) {
            overseasMode = false;
            resetAccountForm(overseasMode);
        } else {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        // The view model is created before anything below uses it, notably resetAccountForm, which
        // calls viewModel.reset().
        viewModel = new ViewModelProvider(this).get(RegisterViewModel.class);
        viewModel.getState().observe(this, this::onSendCodeResult);
        // Each effect-time value starts a countdown whose ticks come back through
        // getCountdownSeconds to updateCountdown.
        viewModel.getEffectTime().observe(this, seconds -> {
            viewModel.startCountdown(seconds);
        });
        viewModel.getRegisterSuccess().observe(this, this::onLoginSuccess);
        viewModel.getCodeSending().observe(this, this::switchAccountType);
        viewModel.getCountdownSeconds().observe(this, this::updateCountdown);
        // Starts masked, matching passwordVisible = false and the mask icon.
        mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPwdShowTv.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_content_mask, 0, 0, 0);
        resetAccountForm(false);
        initAgreementLinks();
        // Watchers are attached after the initial reset, so its setText calls do not reach them;
        // later resets from mode switches do.
        accountEdit.addTextChangedListener(accountWatcher);
        mCodeEdit.addTextChangedListener(codeWatcher);
        mPwdEdit.addTextChangedListener(passwordWatcher);
    }

    @Override
    protected void onDestroy() {
        // The null checks cover views that were never bound. Listeners are removed before
        // super.onDestroy.
        if (accountEdit != null) accountEdit.removeTextChangedListener(accountWatcher);
        if (mCodeEdit != null) mCodeEdit.removeTextChangedListener(codeWatcher);
        if (mPwdEdit != null) mPwdEdit.removeTextChangedListener(passwordWatcher);
        super.onDestroy();
    }

    private void resetAccountForm(Boolean isOverseas) {
        // Clearing the fields reaches any attached watchers, so their flags follow the empty text.
        accountEdit.setText("");
        mPwdEdit.setText("");
        mCodeEdit.setText("");
        // After the view model reset, the SMS button is restored to get_code text, enabled and
        // main-colored, whatever countdown text it showed.
        viewModel.reset();
        mSmsTv.setText(R.string.get_code);
        mSmsTv.setEnabled(true);
        mSmsTv.setTextColor(getResources().getColor(R.color.color_main));
        if (isOverseas) {
            regAccountTypeTv.setText("港澳台侨及国际用户注册");
            interRegExtranceTv.setVisibility(View.GONE);
            // Email mode sets an empty filter array, which removes the 11-character limit from
            // phone mode.
            accountEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            accountEdit.setFilters(new InputFilter[]{});
            accountEdit.setHint("请输入邮箱");
        } else {
            regAccountTypeTv.setText("账号注册");
            interRegExtranceTv.setVisibility(View.VISIBLE);
            accountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            // Phone mode caps input at 11 characters; for example, pasting 13 digits into the
            // empty field keeps the first 11.
            accountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            accountEdit.setHint("请输入手机号");
        }
    }

    /**
     * Unboxing throws on a null state. A value of 2 shows progress; any other value dismisses
     * it.
     */
    private void onSendCodeResult(Integer state) {
        if (state == 2) {
            showProgress(false);
        } else {
            dismissProgress();
        }
    }

    /**
     * Observer for getCountdownSeconds. A positive value is shown with 秒, so 45 gives "45秒"; zero
     * or below enables the button again with send_code_again text. Positive ticks change only the
     * text and leave the enabled state as switchAccountType set it.
     */
    private void updateCountdown(long seconds) {
        if (seconds <= 0) {
            mSmsTv.setTextColor(getResources().getColor(R.color.color_main));
            mSmsTv.setEnabled(true);
            mSmsTv.setText(R.string.send_code_again);
        } else {
            mSmsTv.setText(seconds + "秒");
        }
    }
}
