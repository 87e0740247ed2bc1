/*
 * Shows the result screen after identity authentication, with the back button hidden, and offers
 * one button that opens the index screen, posts IndexEvent and closes this screen. The tip and
 * button texts are chosen once in initData from UserInfoSession.isAuthenticated(), and both cases
 * navigate the same way.
 */
package com.obrozo.gradetest.module.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.event.IndexEvent;
import com.obrozo.gradetest.module.index.activity.IndexActivity;
import com.obrozo.lib.util.SystemBarUtils;

import dagger.hilt.android.AndroidEntryPoint;

import org.greenrobot.eventbus.EventBus;

@AndroidEntryPoint
public class IdAuthCompleteActivity extends Hilt_IdAuthCompleteActivity {

    @BindView(R.id.tv_auth_tip)
    TextView authTipTv;

    @BindView(R.id.tv_operator)
    TextView operatorTv;

    public static void start(Context context) {
        context.startActivity(new Intent(context, IdAuthCompleteActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_id_auth_complete;
    }

    @Override
    protected void initData(Bundle data) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        ((TextView) findViewById(R.id.tv_head_text)).setText(R.string.id_auth_title);
        View backBtn = findViewById(R.id.btn_back);
        // INVISIBLE hides the button but keeps its space in the layout, and disabling it blocks
        // any click that still reaches it.
        backBtn.setVisibility(View.INVISIBLE);
        backBtn.setEnabled(false);
        // The check runs only here, so a change in authentication state while this screen is open
        // does not update the texts.
        if (UserInfoSession.isAuthenticated()) {
            authTipTv.setText("快去报名参加考级吧");
            operatorTv.setText("进入考级报名");
        } else {
            authTipTv.setText("认证通过后就可以报名参加考级");
            operatorTv.setText("进入首页");
        }
        operatorTv.setOnClickListener(v -> {
            IndexActivity.start(IdAuthCompleteActivity.this);
            EventBus.getDefault().post(new IndexEvent());
            // finish() removes this screen, so pressing back from the index screen does not return
            // here.
            finish();
        });
    }
}
