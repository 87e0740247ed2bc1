/*
 * Changes the signed-in user's password using a verification code. initData shows the account
 * (email when overseas, phone otherwise), masks both password fields and subscribes to four
 * ChangePwdViewModel streams. The SMS view asks the view model to send a code, the effect time it
 * reports starts the view model's countdown, and each tick rewrites the SMS view until it reaches
 * zero. Edits in the three inputs toggle the confirm button, and submit checks the passwords
 * before calling changePassword. A successful change logs the user out and returns to
 * IndexActivity.
 */
package com.obrozo.gradetest.module.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.event.LogOutEvent;
import com.obrozo.gradetest.module.index.activity.IndexActivity;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.viewmodel.ChangePwdViewModel;
import com.obrozo.lib.util.SystemBarUtils;

import org.greenrobot.eventbus.EventBus;

public class ChangePwdActivity extends Hilt_ChangePwdActivity {

    @BindView(R.id.tv_title)
    TextView mTitleTextView;
    @BindView(R.id.edit_check_code)
    EditText mCheckCodeEdit;
    @BindView(R.id.edit_pwd)
    EditText mPwdEdit;
    @BindView(R.id.edit_confirm_pwd)
    EditText mConfirmPwdEdit;
    @BindView(R.id.tv_confirm)
    TextView mConfirmTextView;
    @BindView(R.id.tv_account)
    TextView mAccountText;
    @BindView(R.id.tv_pwd_switch_btn)
    TextView mPwdSwitchTv;
    @BindView(R.id.tv_pwd_confirm_switch_btn)
    TextView mConfirmPwdSwitchTv;
    @BindView(R.id.tv_sms)
    TextView mSmsTv;

    /**
     * Each flag records whether its field currently shows plain text; both start false to match
     * the masked state set in initData.
     */
    private boolean pwdVisible = false;
    private boolean confirmPwdVisible = false;

    private String account;
    /**
     * Created in initData; the SMS branch of click and startCountdown use it, so they depend on
     * initData having run.
     */
    private ChangePwdViewModel viewModel;

    /**
     * Bound to all three inputs, so an edit in any of them re-evaluates the confirm button; the
     * text argument itself is ignored.
     */
    @OnTextChanged({R.id.edit_check_code, R.id.edit_pwd, R.id.edit_confirm_pwd})
    public void onTextChanged(CharSequence text) {
        updateConfirmButton();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm, R.id.tv_pwd_switch_btn, R.id.tv_pwd_confirm_switch_btn, R.id.tv_sms})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                submit();
                break;
            case R.id.tv_pwd_switch_btn:
                togglePwdVisible();
                break;
            case R.id.tv_pwd_confirm_switch_btn:
                toggleConfirmPwdVisible();
                break;
            case R.id.tv_sms:
                // The code goes to the user's email if it is a valid address, else to the phone
                // number if that is valid. If neither is valid, or no user is signed in, no code
                // is requested.
                User user = UserInfoSession.getCurrentUser();
                if (user != null) {
                    if (CommonUtils.isEmailValid(user.getEmail())) {
                        viewModel.sendCode(user.getEmail(), 1);
                    } else if (CommonUtils.isPhoneValid(user.getPhoneNumber())) {
                        viewModel.sendCode(user.getPhoneNumber(), 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void updateConfirmButton() {
        String code = mCheckCodeEdit.getText().toString().trim();
        String pwd = mPwdEdit.getText().toString().trim();
        String confirmPwd = mConfirmPwdEdit.getText().toString().trim();
        // Trimmed values are tested, so a field holding only spaces counts as empty and keeps the
        // button disabled.
        boolean canSubmit = !TextUtils.isEmpty(code) && !TextUtils.isEmpty(pwd)
                && !TextUtils.isEmpty(confirmPwd);

        if (canSubmit) {
            mConfirmTextView.setBackgroundResource(R.drawable.shape_rect_main_40);
            mConfirmTextView.setEnabled(true);
            mConfirmTextView.setTextColor(Color.WHITE);
        } else {
            mConfirmTextView.setBackgroundResource(R.drawable.shape_rect_ddd_40);
            mConfirmTextView.setEnabled(false);
            mConfirmTextView.setTextColor(getResources().getColor(R.color.text_color_y99));
        }
    }

    private void submit() {
        // FastClickFilter is given the confirm id and 1000L; when it reports a fast click, a
        // warning toast is shown and nothing is sent.
        if (FastClickFilter.isFastClick(R.id.tv_confirm, 1000L)) {
            showLongToast("请勿频繁点击");
            return;
        }
        String pwd = mPwdEdit.getText().toString().trim();
        String checkCode = mCheckCodeEdit.getText().toString().trim();
        String confirmPwd = mConfirmPwdEdit.getText().toString().trim();
        // Both values were trimmed, so "abc1 " and "abc1" match. The mismatch check runs before
        // the password rule, so the user sees that message first.
        if (!pwd.equals(confirmPwd)) {
            showLongToast("两次密码输入不一致");
            return;
        }

        if (!CommonUtils.isPasswordValid(pwd)) {
            showLongToast(getString(R.string.password_invalid));
            return;
        }

        // The outcome reaches this activity only through getChangeSuccess and onLogoutResult.
        viewModel.changePassword(account, checkCode, pwd);
    }

    private void togglePwdVisible() {
        // A visible field is masked again and shows the closed-eye icon; a hidden one is revealed
        // and shows the open eye. From the initial false state, one tap reveals the text and sets
        // the flag to true.
        if (pwdVisible) {
            mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPwdSwitchTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_eye_close, 0, 0, 0);
        } else {
            mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPwdSwitchTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_eye, 0, 0, 0);
        }
        pwdVisible = !pwdVisible;

        // 切换后将EditText光标置于末尾
        CharSequence charSequence = mPwdEdit.getText().toString();
        // With text "abc" the selection becomes 3; empty text gives 0.
        mPwdEdit.setSelection(TextUtils.isEmpty(charSequence) ? 0 : charSequence.length());
    }

    private void toggleConfirmPwdVisible() {
        // Works like togglePwdVisible but uses its own flag, so the two fields toggle
        // independently.
        if (confirmPwdVisible) {
            mConfirmPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mConfirmPwdSwitchTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_eye_close, 0, 0, 0);
        } else {
            mConfirmPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mConfirmPwdSwitchTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_eye, 0, 0, 0);
        }
        confirmPwdVisible = !confirmPwdVisible;

        // 切换后将EditText光标置于末尾
        CharSequence charSequence = mConfirmPwdEdit.getText().toString();
        mConfirmPwdEdit.setSelection(TextUtils.isEmpty(charSequence) ? 0 : charSequence.length());
    }

    /**
     * 跳转到修改密码页面
     * @param context 启动页面
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePwdActivity.class);
        context.startActivity(intent);
    }

    /**
     * Receives the effect time from getEffectTime and passes it back to the view model's
     * startCountdown; ticks then arrive through the getCountdownSeconds observer.
     */
    private void startCountdown(Integer time) {
        viewModel.startCountdown(time);
    }

    private void onCountdownTick(Long time) {
        // At zero or below, the SMS view is re-enabled with the main color and its original label;
        // otherwise it shows the remaining seconds, so 42 becomes "42秒". Disabling the view is
        // left to updateSmsButton.
        if (time <= 0) {
            mSmsTv.setEnabled(true);
            mSmsTv.setTextColor(getResources().getColor(R.color.color_main));
            mSmsTv.setText(R.string.get_code);
        } else {
            mSmsTv.setText(time + "秒");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        mTitleTextView.setText(R.string.change_pwd);
        mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPwdSwitchTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_eye_close, 0, 0, 0);
        mConfirmPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mConfirmPwdSwitchTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_eye_close, 0, 0, 0);

        mSmsTv.setEnabled(true);
        User user = UserInfoSession.getCurrentUser();
        // The displayed and submitted account follows the region flag: email for overseas users,
        // phone number otherwise.
        if (UserInfoSession.isOverseas()) {
            account = user.getEmail();
        } else {
            account = user.getPhoneNumber();
        }
        mAccountText.setText(account);

        viewModel = new ViewModelProvider(this).get(ChangePwdViewModel.class);
        // These observers are tied to this activity's lifecycle, so updates arrive only while it
        // is active and stop once it is destroyed.
        viewModel.getChangeSuccess().observe(this, this::onLogoutResult);
        viewModel.getEffectTime().observe(this, this::startCountdown);
        viewModel.getCountdownSeconds().observe(this, this::onCountdownTick);
        viewModel.getCodeSending().observe(this, this::updateSmsButton);
    }

    private void onLogoutResult(Boolean success) {
        // A false result leaves the screen unchanged. True runs CommonUtils.logout, posts
        // LogOutEvent, shows login_expired_tip, opens IndexActivity and closes this screen.
        if (!success) {
            return;
        }

        CommonUtils.logout();
        EventBus.getDefault().post(new LogOutEvent());
        showLongToast(getResources().getString(R.string.login_expired_tip));
        IndexActivity.start(this);
        finish();
    }

    private void updateSmsButton(Boolean status) {
        // Only the false state is handled here, by greying and disabling the SMS view;
        // onCountdownTick re-enables it when the countdown reaches zero.
        if (!status) {
            mSmsTv.setTextColor(getResources().getColor(R.color.color_status));
            mSmsTv.setEnabled(false);
        }
    }
}
