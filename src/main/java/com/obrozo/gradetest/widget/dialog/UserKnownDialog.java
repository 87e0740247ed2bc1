/*
 * Asks the user to accept or decline the terms shown in a styled text block with three tappable
 * links, each opening a web page in XWebActivity. Agreeing records the "hasReadUserKnown" flag
 * through SpUtils before notifying the callback; declining only notifies. Either button closes the
 * dialog. Outside taps and the normal cancel path are disabled, and the back key is intercepted.
 * The first back press shows a toast, and another press within two seconds reports a decline
 * without closing the dialog.
 */
package com.obrozo.gradetest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrozo.gradetest.App;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.module.common.XWebActivity;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.SpUtils;
import com.obrozo.gradetest.util.ToastUtils;

public class UserKnownDialog extends Dialog implements View.OnClickListener {

    private Callback callback;
    private Context context;
    /**
     * Time of the last back press that showed the toast, in milliseconds. It starts at 0, so the
     * first press always shows the toast.
     */
    private long lastBackPressTime;
    private final long backPressInterval = 2000;

    public UserKnownDialog(Context context, Callback callback) {
        super(context, R.style.ZKDialog);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_known);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setupViews();
    }

    private void setupViews() {
        findViewById(R.id.btn_agree).setOnClickListener(this);
        findViewById(R.id.btn_disagree).setOnClickListener(this);
        TextView content = findViewById(R.id.tv_content);

        // The text comes from the application instance, while link clicks start XWebActivity with
        // the dialog's stored context.
        SpannableString msp = new SpannableString(App.instance.getText(R.string.user_know_msg));

        // Each link span opens a fixed page. Its updateDrawState replaces the default link look
        // with one color and no underline.
        ClickableSpan glickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View arg0) {
                XWebActivity.start(context, "https://docs.example/common/privacy_policy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(App.instance, R.color.color_FF0E5299)); //改变字体颜色
                ds.setUnderlineText(false); //去掉下划线
            }
        };

        ClickableSpan userClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View arg0) {
                XWebActivity.start(context, "https://docs.example/common/user_agreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(App.instance, R.color.color_FF0E5299));
                ds.setUnderlineText(false);//去掉下划线
            }
        };

        ClickableSpan childPrivacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View arg0) {
                XWebActivity.start(context, "https://docs.example/common/child_privacy_policy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(App.instance, R.color.color_FF0E5299));
                ds.setUnderlineText(false);//去掉下划线
            }
        };

        //设置特殊部分文字点击
        msp.setSpan(userClickableSpan, 17, 23, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Offsets are fixed indices into the resource text: characters 17 to 22, 24 to 29 and 31
        // to 38, with the end exclusive. Text shorter than 39 characters makes setSpan throw
        // IndexOutOfBoundsException. EXCLUSIVE_INCLUSIVE means text inserted at a span's end joins
        // that span.
        msp.setSpan(glickableSpan, 24, 30, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        msp.setSpan(childPrivacyClickableSpan, 31, 39, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        content.setText(msp);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it they would
        // not respond.
        content.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_agree) {
            // Stored before the callback runs, so code in onAgree already sees the flag set.
            SpUtils.putBoolean("hasReadUserKnown", true);
            if (null != callback) {
                callback.onAgree();
            }
        } else if (v.getId() == R.id.btn_disagree) {
            if (null != callback) {
                callback.onDecline();
            }
        }
        // Reached for any click on a view registered with this listener, so both buttons close the
        // dialog.
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            // Returning true consumes the back key, so the default Dialog handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBackPress() {
        // Example: a toast shown at 10,000 ms; a press at 11,500 gives 1,500, which is not over
        // 2,000, so onDecline fires. A press at 12,100 gives 2,100 and shows the toast again. The
        // time is updated only when the toast shows, so every press within two seconds of it
        // declines again.
        if (System.currentTimeMillis() - lastBackPressTime > backPressInterval) {
            ToastUtils.showShort(CommonUtils.getStringRes(R.string.back_press_tip));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            if (null != callback) {
                callback.onDecline();
            }
        }
    }


    public interface Callback {

        public void onDecline();

        public void onAgree();
    }
}
