/*
 * Lets the user enter a new account and hands it to BindAccountActivity. initData reads
 * UserInfoSession.isOverseas to decide whether the account is an email or a phone number,
 * configures the input field to match, and attaches accountWatcher. The watcher enables the next
 * button only while the text passes the matching check. On next, click re-checks phone numbers
 * before starting BindAccountActivity, and onDestroy detaches the watcher.
 */
package com.obrozo.gradetest.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.util.MyInputFilter;
import com.obrozo.lib.util.SystemBarUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeAccountActivity extends Hilt_ChangeAccountActivity {

    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.edit_account)
    EditText mAccountEdit;
    @BindView(R.id.tv_next)
    TextView mNextTv;
    @BindView(R.id.tv_change_account_tip)
    TextView mChangeAccountTipTv;

    private boolean canSubmit;
    /**
     * Set once in initData; it selects the tip, hint, input type and filters in
     * updateAccountInputs, and the validation rule in the watcher and in click.
     */
    private boolean isEmailAccount;

    /**
     * The predicate reports whether the incoming text contains a match of CommonUtils.emojiRegex;
     * the pattern is recompiled on every call. This filter is installed only in email mode.
     */
    private MyInputFilter accountInputFilter = new MyInputFilter(source -> {
        Pattern p = Pattern.compile(CommonUtils.emojiRegex, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(source);
        return m.find();
    });

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_account;
    }

    @OnClick({R.id.iv_back, R.id.tv_next})
    public void click(View view) {
        // When FastClickFilter reports a fast click, the tap on back or next is ignored.
        if (FastClickFilter.isFastClick()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_next) {
            String account = mAccountEdit.getText().toString();

            // 验证账号
            if (!isEmailAccount && !CommonUtils.isPhoneValid(account)) {
                showLongToast("手机号码有误");
                return;
            }
            BindAccountActivity.start(this, account);
        }
    }

    private TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String account = s.toString();
            // Phone mode needs only a valid length, while email mode needs a full email check. The
            // button's background, text color and enabled state all follow this one flag.
            canSubmit = (!isEmailAccount && CommonUtils.isPhoneLengthValid(account)) ||
                    (isEmailAccount && CommonUtils.isEmailValid(account));
            mNextTv.setBackgroundResource(canSubmit ? R.drawable.shape_rect_main_40 : R.drawable.shape_rect_ddd_40);
            mNextTv.setTextColor(getResources().getColor(canSubmit ? R.color.white : R.color.text_color_y99));
            mNextTv.setEnabled(canSubmit);
        }
    };

    @Override
    protected void onDestroy() {
        // The null check lets teardown still reach super.onDestroy when the field was never bound.
        if (mAccountEdit != null) {
            mAccountEdit.removeTextChangedListener(accountWatcher);
        }

        super.onDestroy();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangeAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        mTitleTv.setText(R.string.change_account);
        isEmailAccount = UserInfoSession.isOverseas();
        updateAccountInputs();
        mAccountEdit.addTextChangedListener(accountWatcher);
    }

    private void updateAccountInputs() {
        if (isEmailAccount) {
            mChangeAccountTipTv.setText(R.string.input_mail_tip);
            mAccountEdit.setHint(R.string.input_mail_hint);
            mAccountEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // Email input runs the emoji filter first, then caps the length at 50 characters.
            // setFilters replaces any earlier filter array.
            mAccountEdit.setFilters(new InputFilter[]{accountInputFilter, new InputFilter.LengthFilter(50)});
        } else {
            mChangeAccountTipTv.setText(R.string.input_phone_tip);
            mAccountEdit.setHint(R.string.input_phone_hint);
            mAccountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            // Phone input keeps only an 11-character cap, with no emoji filter.
            mAccountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
    }
}
