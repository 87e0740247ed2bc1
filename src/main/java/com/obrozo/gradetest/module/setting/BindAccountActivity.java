/*
 * Last step of changing the login account to the phone number or email passed in the intent. The
 * activity asks the view model to send a code and shows a countdown on the send button. Once the
 * code is entered, it submits the binding. isPhoneValid decides every phone-versus-email choice:
 * the hint text, the masked target in the tip, and whether bindPhone or bindAccount is called.
 * Success posts a logout event, logs the user out and returns to the index screen.
 */
package com.obrozo.gradetest.module.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.event.LogOutEvent;
import com.obrozo.gradetest.module.index.activity.IndexActivity;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.viewmodel.BindAccountViewModel;
import com.obrozo.lib.util.SystemBarUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class BindAccountActivity extends Hilt_BindAccountActivity {
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.get_sms_tv)
    TextView mGetSmsTv;
    @BindView(R.id.send_sms_tip_tv)
    TextView mSendSmsTipTv;
    @BindView(R.id.send_code_tip_tv)
    TextView mSendCodeTipTv;
    @BindView(R.id.code_edit)
    EditText mCodeEdit;
    @BindView(R.id.finish_tv)
    TextView mFinishTv;
    /**
     * Created in initData, so it is null before that runs.
     */
    BindAccountViewModel viewModel;

    /**
     * Read from the "account" extra that start sets.
     */
    private String account;        //当前的手机或者邮箱

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        mTitleTv.setText(R.string.change_account);
        account = getIntent().getStringExtra("account");

        if (CommonUtils.isPhoneValid(account)) {
            mSendCodeTipTv.setText("请输入短信验证码");
        } else {
            mSendCodeTipTv.setText("请输入邮箱验证码");
        }

        // Each observer below is tied to this activity's lifecycle, and all of them are registered
        // in this call.
        viewModel = new ViewModelProvider(this).get(BindAccountViewModel.class);

        viewModel.getEffectTime().observe(this, this::updateSendSmsTip);
        viewModel.getCodeSending().observe(this, this::updateGetSmsButton);
        viewModel.getCountdownSeconds().observe(this, this::updateCountdown);

        viewModel.getBindSuccess().observe(this, this::onModifySuccess);
        viewModel.getState().observe(this, this::onSendStatusChanged);
    }

    public static void start(Context context, String account) {
        Intent intent = new Intent(context, BindAccountActivity.class);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }


    /**
     * Re-evaluates the finish button on every edit of the code field.
     */
    @OnTextChanged(R.id.code_edit)
    public void onTextChanged(CharSequence text) {
        updateFinishButton();
    }

    //点击  获取验证码  更换手机成功
    @OnClick({R.id.return_iv, R.id.get_sms_tv, R.id.finish_tv})
    public void click(View v) {
        if (FastClickFilter.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.return_iv) {
            finish();
        } else if (v.getId() == R.id.get_sms_tv) {
            // The account and the fixed value 3 are passed as given.
            viewModel.sendCode(account, 3);
        } else if (v.getId() == R.id.finish_tv) {
            // The code is sent exactly as typed, because only the enable check trims it.
            String code = mCodeEdit.getText().toString();
            if (CommonUtils.isPhoneValid(account)) {
                viewModel.bindPhone(account, code);
            } else {
                viewModel.bindAccount(account, code);
            }
        }
    }

    //完成按钮
    private void updateFinishButton() {
            // The button is enabled only when the trimmed code is not empty. For example, a code
            // of only spaces leaves it disabled.
            if (!TextUtils.isEmpty(mCodeEdit.getText().toString().trim())) {
                mFinishTv.setBackgroundResource(R.drawable.bg_corner50_5e6bfe);
                mFinishTv.setEnabled(true);
                mFinishTv.setTextColor(Color.WHITE);
            } else {
                mFinishTv.setBackgroundResource(R.drawable.bg_corner50_dfe0e6);
                mFinishTv.setEnabled(false);
                mFinishTv.setTextColor(getResources().getColor(R.color.text_color_y99));
            }
    }

    /**
     * Runs each time the view model emits a validity period. It updates the tip text and then
     * starts the countdown for that period.
     */
    private void updateSendSmsTip(Integer validityPeriod) {
        if (CommonUtils.isPhoneValid(account)) {
            // The phone number is masked with maskIdCard and an email with maskEmail before being
            // placed in the string resource's format.
            mSendSmsTipTv.setText(String.format(Locale.CHINA, getString(R.string.send_code_phone_tip), CommonUtils.maskIdCard(account)));
        } else {
            mSendSmsTipTv.setText(String.format(Locale.CHINA, getString(R.string.send_code_email_tip), CommonUtils.maskEmail(account)));
        }

        viewModel.startCountdown(validityPeriod);
    }

    private void updateGetSmsButton(Boolean sending) {
        // Only a false value changes the button, disabling it and recoloring it. A true value
        // leaves it as it is.
        if (!sending) {
            mGetSmsTv.setTextColor(getResources().getColor(R.color.color_status));
            mGetSmsTv.setEnabled(false);
        }
    }

    private void updateCountdown(Long remains) {
        // At zero or below, the button is enabled again with the resend text. For example, 5 shows
        // "5秒", and 0 restores "send again".
        if (remains <= 0) {
            mGetSmsTv.setEnabled(true);
            mGetSmsTv.setTextColor(getResources().getColor(R.color.color_main));
            mGetSmsTv.setText(R.string.send_code_again);
        } else {
            mGetSmsTv.setText(remains + "秒");
        }
    }


    /**
     * The logout event is posted before the session is cleared, and the index screen is opened
     * before this one finishes. A false value does nothing.
     */
    private void onModifySuccess(Boolean success) {
        if (success) {
            EventBus.getDefault().post(new LogOutEvent());
            CommonUtils.logout();
            showLongToast("修改成功");
            IndexActivity.start(this);
            finish();
        }
    }

    /**
     * State 2 shows progress, and every other state dismisses it.
     */
    private void onSendStatusChanged(Integer state) {
        if (state == 2) {
            showProgress(false);
        } else {
            dismissProgress();
        }
    }

}
