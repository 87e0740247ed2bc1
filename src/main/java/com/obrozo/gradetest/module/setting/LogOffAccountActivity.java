/*
 * A screen that asks SettingViewModel to log the user out once a confirmation dialog is accepted,
 * then opens IndexActivity when the view model reports the logout. initData sets the title and
 * observes the view model's state and logout LiveData, and handleState turns state codes into
 * progress indicator calls. click serves the back and log-off views that the view binding wires
 * up.
 */
package com.obrozo.gradetest.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.module.index.activity.IndexActivity;
import com.obrozo.gradetest.viewmodel.SettingViewModel;
import com.obrozo.gradetest.widget.dialog.GeneralDialog;
import com.obrozo.lib.util.SystemBarUtils;

public class LogOffAccountActivity extends Hilt_LogOffAccountActivity {

    @BindView(R.id.tv_title)
    TextView mTitleTv;

    /**
     * Set in initData, which must happen before the dialog's onConfirm can fire, since that
     * callback reads this field.
     */
    private SettingViewModel viewModel;

    private void showLogOffConfirmDialog() {
        String logOffHint = this.getString(R.string.confirm_log_off_tip);
        GeneralDialog dialog = new GeneralDialog(this, logOffHint, new GeneralDialog.Callback() {
            @Override
            public void onConfirm() {
                // The logout is started only from the confirm callback and never directly from a
                // click.
                viewModel.logOut();
            }
        });
        dialog.show();
    }

    @OnClick({R.id.return_iv, R.id.btn_log_off})
    public void click(View view) {
        if (view.getId() == R.id.return_iv) {
            finish();
        } else if (view.getId() == R.id.btn_log_off) {
            showLogOffConfirmDialog();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LogOffAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        mTitleTv.setText(R.string.log_off_title);
        // Scoped to this activity through ViewModelProvider, so observers and the dialog callback
        // share one instance.
        viewModel = new ViewModelProvider(this).get(SettingViewModel.class);
        viewModel.getState().observe(this, integer -> handleState(integer));
        // Every emitted value opens IndexActivity, because the Boolean itself is never checked.
        viewModel.getLogOutState().observe(this, bool -> {
            // 注销成功
            IndexActivity.start(this);
        });
    }

    /**
     * States 1 and 3 both dismiss the progress. State 2 calls showProgress(false). Any
     * other value is ignored.
     */
    private void handleState(Integer state) {
        if (state == 1) {
            dismissProgress();
        } else if (state == 3) {
            dismissProgress();
        } else if (state == 2) {
            showProgress(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_log_off_account;
    }
}
