/*
 * A settings screen that shows the app version and, only when logged in, the account entry and the
 * exit button. Taps open web pages, the account screen or a version check. The view model's
 * version result feeds handleVersion, which fills and shows an AppVersionDialog. The dialog's
 * update action calls onUpdate, which downloads the package through DownloadInstaller and posts
 * progress back to the dialog on the UI thread. EventBus login and logout events refresh the
 * account views, and a completed logout from the view model finishes the screen.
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

import com.anylife.downloadinstaller.DownloadInstaller;
import com.anylife.downloadinstaller.DownloadProgressCallBack;
import com.dylanc.activityresult.launcher.StartActivityLauncher;
import com.obrozo.gradetest.App;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.AppVersion;
import com.obrozo.gradetest.event.LogOutEvent;
import com.obrozo.gradetest.event.LoginEvent;
import com.obrozo.gradetest.module.common.XWebActivity;
import com.obrozo.gradetest.util.AppUtils;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.viewmodel.SettingViewModel;
import com.obrozo.gradetest.widget.dialog.AppVersionDialog;
import com.obrozo.gradetest.widget.dialog.GeneralDialog;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.SystemBarUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends Hilt_SettingActivity implements AppVersionDialog.UpdateListener {

    @BindView(R.id.tv_title)
    TextView mTitleText;
    @BindView(R.id.btn_logout)
    TextView mExitText;
    @BindView(R.id.tv_version_name)
    TextView mAppVersionNameTv;
    @BindView(R.id.tv_account_and_security)
    TextView accountAndSecurityTv;

    private SettingViewModel viewModel;
    /**
     * apk的下载地址
     */
    private String apkLocalAddress;
    /**
     * Built on the first version result with an update and reused after that, so each check sets
     * its texts, force flag and listener again.
     */
    private AppVersionDialog updateDialog;
    /**
     * Built lazily by the first exit request and then kept, so later taps reuse the same dialog.
     */
    private GeneralDialog confirmDialog;
    /**
     * Stops onUpdate from starting a second download. It is cleared at 100% progress, on a
     * download error and when the install starts.
     */
    private boolean isDownloading;
    /**
     * Created in initData and handed to every DownloadInstaller that onUpdate builds.
     */
    private StartActivityLauncher launcher;

    private void showConfirmDialog() {
        // Only the first call builds the dialog, so its message and callback are fixed from then
        // on.
        if (confirmDialog == null) {
            String alertMsg = getResources().getString(R.string.exit_login_tip);
            GeneralDialog.Callback callback = new GeneralDialog.Callback() {
                @Override
                public void onConfirm() {
                    viewModel.deleteAccount();
                }
            };
            confirmDialog = new GeneralDialog(this, alertMsg, "取消", "确定", true, callback);
        }
        confirmDialog.show();
    }

    private void refreshAccountViews() {
        // Both views follow one rule: VISIBLE when logged in, otherwise GONE, so they take no
        // layout space.
        if (CommonUtils.isLoggedIn()) {
            accountAndSecurityTv.setVisibility(View.VISIBLE);
            mExitText.setVisibility(View.VISIBLE);
        } else {
            accountAndSecurityTv.setVisibility(View.GONE);
            mExitText.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.return_iv, R.id.btn_logout, R.id.tv_about_us, R.id.tv_yh_agreement,
            R.id.tv_yszc, R.id.tv_account_and_security, R.id.ll_version, R.id.tv_ezys})
    public void click(View view) {
        // Drops taps that FastClickFilter judges too quick, in addition to the binding's
        // debouncing listener.
        if (FastClickFilter.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.btn_logout:
                showConfirmDialog();
                break;
            case R.id.tv_about_us:
                XWebActivity.start(this, "https://www.site.example/common/about_us.html");
                break;
            case R.id.tv_yh_agreement:
                XWebActivity.start(this, "https://www.site.example/common/user_agreement.html");
                break;
            case R.id.tv_yszc:
                XWebActivity.start(this, "https://www.site.example/common/privacy_policy.html");
                break;
            case R.id.tv_account_and_security:
                AccountAndSecurityActivity.start(this);
                break;
            case R.id.ll_version:
                // The result arrives later through getAppVersion and is handled in handleVersion.
                viewModel.checkVersion();
                break;
            case R.id.tv_ezys:
                XWebActivity.start(this, "https://www.site.example/common/child_privacy_policy.html");
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread because it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        refreshAccountViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogOutEvent event) {
        refreshAccountViews();
    }

    @Override
    public void onUpdate() {
        // A tap while a download is running does nothing.
        if (isDownloading) {
            return;
        }
        isDownloading = true;
        new DownloadInstaller(this, apkLocalAddress, launcher, new DownloadProgressCallBack() {
            @Override
            public void downloadProgress(int progress) {
                // Posted to the UI thread because it updates the dialog, which is a view.
                SettingActivity.this.runOnUiThread(() -> {
                    // Reaching 100 frees the guard, so the next onUpdate can start a new download.
                    if (progress >= 100) {
                        isDownloading = false;
                    }
                    // Progress is dropped if the dialog was dismissed or never shown.
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.setDownloadProgress(progress);
                    }
                });
            }

            @Override
            public void downloadException(Exception e) {
                // Clearing the guard lets the user retry after a failed download.
                isDownloading = false;
                Logger.logError(e.getMessage(), false);
            }

            @Override
            public void onInstallStart() {
                Logger.logInfo("start install apk", false);
                isDownloading = false;
            }
        }).start();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    private void handleVersion(AppVersion appVersion) {
        // A getHasUpdate value of 0 shows only a toast and leaves the dialog alone; any other
        // value goes on to show it.
        if (appVersion.getHasUpdate() == 0) {
            showLongToast("当前已是最新版本");
            return;
        }
        // Stored for onUpdate, which reads it when the user accepts the update.
        apkLocalAddress = appVersion.getLocalAddress();
        String msg = appVersion.getUpdateContent();
        // Only the value 1 makes the update forced; 0 or 2, for example, give an optional one.
        boolean isForceUpdate = appVersion.getIsForcedUpdate() == 1;
        if (updateDialog == null) {
            updateDialog = new AppVersionDialog(this);
        }
        updateDialog.setTitleText("亲，有新版本可以升级了");
        updateDialog.setContentText(msg);
        updateDialog.setForceUpdate(isForceUpdate);
        // The listener is this activity, so the dialog's update action lands in onUpdate.
        updateDialog.setUpdateListener(this);
        updateDialog.show();
    }

    /**
     * States 1 and 3 dismiss the progress. State 2 calls showProgress(false). Other values
     * are ignored.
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
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        launcher = new StartActivityLauncher(this);
        mTitleText.setText(R.string.setting_title);
        mAppVersionNameTv.setText("V" + AppUtils.getVersionName(App.instance));
        // Sets the starting visibility; later changes come from the login and logout events.
        refreshAccountViews();

        viewModel = new ViewModelProvider(this).get(SettingViewModel.class);
        viewModel.getAppVersion().observe(this, appVersion -> handleVersion(appVersion));
        viewModel.getState().observe(this, integer -> handleState(integer));
        // Every emitted value closes the screen, because the Boolean is never checked.
        viewModel.getLogOutCompleted().observe(this, aBoolean -> finish());
    }

    /**
     * Returning true opts this screen into EventBus, which onLogin and onLogout need in order to
     * be called.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }
}
