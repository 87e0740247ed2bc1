/*
 * Decides where the app goes at launch and warms up app services along the way. initData first
 * closes duplicate launches, then either starts the splash flow or shows the user-notice dialog,
 * whose agree path requests permissions and then starts the same flow. The flow is a five-tick
 * timer whose ticks spread out the startup work. When the timer ends, normally or by error,
 * openNextPage picks the login, identity or index screen and finishes this activity. A LiveData of
 * the app version drives the update dialog, and that dialog's update action downloads and installs
 * the new package.
 */
package com.obrozo.gradetest.module.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.anylife.downloadinstaller.DownloadInstaller;
import com.anylife.downloadinstaller.DownloadProgressCallBack;
import com.dylanc.activityresult.launcher.StartActivityLauncher;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.AppVersion;
import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.module.auth.IdAuthActivity;
import com.obrozo.gradetest.module.index.activity.IndexActivity;
import com.obrozo.gradetest.module.user.LoginActivity;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.service.DownloadPublicOssFileService;
import com.obrozo.gradetest.service.DownloadService;
import com.obrozo.gradetest.util.AppUtils;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.GlobalParamUtil;
import com.obrozo.gradetest.util.PermissionUtil;
import com.obrozo.gradetest.util.RecordCleaner;
import com.obrozo.gradetest.util.SpUtils;
import com.obrozo.gradetest.util.upload.VideoUploader;
import com.obrozo.gradetest.viewmodel.SplashViewModel;
import com.obrozo.gradetest.widget.dialog.AppVersionDialog;
import com.obrozo.gradetest.widget.dialog.UserKnownDialog;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.SystemBarUtils;
import com.obrozo.lib.util.Transformer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class SplashActivity extends Hilt_SplashActivity implements AppVersionDialog.UpdateListener {


    /**
     * Built on the first show and reused for every later show.
     */
    private UserKnownDialog userKnownDialog;
    private AppVersionDialog appVersionDialog;
    /**
     * Set by showUpdateDialog and read by onUpdate; it stays null until an update dialog has been
     * shown.
     */
    private String downloadUrl;
    /**
     * Keeps onUpdate from starting a second download. It is cleared when the install starts, when
     * progress reaches 100, or when the download fails.
     */
    private boolean downloading;
    private StartActivityLauncher startActivityLauncher;
    private SplashViewModel splashViewModel;
    /**
     * Kept so onDestroy can stop the ticks, which keeps openNextPage from running after the
     * activity is gone.
     */
    private Disposable splashDisposable;

    @Override
    public boolean usePermissions() {
        return true;
    }


    private void requestPermissions() {
        // requestEach emits one result per requested permission, and each emission calls
        // startSplashFlow; the callback never looks at whether the permission was granted.
        rxPermissions.requestEach(PermissionUtil.INTERNET_PERMISSIONS).subscribe(permission -> {
            startSplashFlow();
        });
    }

    private void showUserKnownDialog() {
        if (userKnownDialog == null) {
            // Declining flushes pending logs before the activity finishes. Agreeing moves on to
            // the permission request.
            userKnownDialog = new UserKnownDialog(this, new UserKnownDialog.Callback() {
                @Override
                public void onDecline() {
                    Logger.flush();
                    finish();
                }

                @Override
                public void onAgree() {
                    requestPermissions();
                }
            });
        }
        userKnownDialog.show();
    }

    private void startSplashFlow() {
        // Runs once after the fifth tick, or after an error ended the ticks early.
        Action openNextPage = new Action() {
            @Override
            public void run() {
                // When logged in, an imported user whose auth status is 0 goes to identity
                // authentication first, and any other user goes to the index. When logged out, the
                // login page opens while firstIn is unset or true; otherwise the index opens.
                if (CommonUtils.isLoggedIn()) {
                    //跳转首页
                    User currentUser = UserInfoSession.getCurrentUser();
                    if (currentUser.getIsImport() == 1 && currentUser.getAuthStatus() == 0) {
                        IdAuthActivity.launch(SplashActivity.this, true);
                    } else {
                        IndexActivity.start(SplashActivity.this);
                    }
                } else {
                    if (SpUtils.getBooleanOrDefault("firstIn", true)) {
                        //跳转登录
                        LoginActivity.start(SplashActivity.this);
                    } else {
                        IndexActivity.start(SplashActivity.this);
                    }
                }
                // Finishing removes the splash from the back stack, so pressing Back on the next
                // page does not return here.
                SplashActivity.this.finish();
            }
        };
        // interval(0, 500 ms).take(5) emits 0 to 4 at 0, 500, 1000, 1500 and 2000 ms and then
        // completes. openNextPage therefore runs about two seconds after the flow starts. Ticks 2
        // and 4 do no work and only pad the wait.
        splashDisposable = Observable.interval(0L, 500L, TimeUnit.MILLISECONDS).take(5).doOnNext(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                // Tick 0 sets up logging, crash reporting and the database instance before the
                // later ticks use them.
                if (aLong == 0) {
                    Logger.setDebugEnabled(getApplicationContext(), false);
                    Logger.initCrashReport(getApplicationContext(), AppUtils.getDeviceModel());
                    DbManager.getInstance();
                } else if (aLong == 1) {
                    // 初始化全局参数
                    GlobalParamUtil.fetchGlobalParam(apiRepository);
                } else if (aLong == 3) {
                    // 登陆状态获取用户信息
                    if (CommonUtils.isLoggedIn()) {
                        // fetchUser is skipped for logged-out users.
                        splashViewModel.fetchUser();
                    }
                    // On every launch this tick resumes unfinished video uploads, pauses the
                    // downloads of both download services and runs the record cleaner.
                    VideoUploader.recoverUnfinished();
                    DownloadService.pauseAllDownloads();
                    DownloadPublicOssFileService.pauseAllDownloads();
                    RecordCleaner.cleanOnAppStart();
                }
            }
        }).compose(Transformer.ioToMainThread()).subscribe(new Consumer<Long>() {
            // The ticks are handled in doOnNext above, so the subscriber's onNext has nothing left
            // to do.
            @Override
            public void accept(Long aLong) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On an error onComplete never runs, so after the log and the version check the
                // same next page opens here.
                Logger.logInfo("error:" + throwable.getMessage(), false);
                splashViewModel.checkVersion();
                openNextPage.run();
            }
        }, openNextPage);
    }

    @Override
    protected boolean checkAppStatus() {
        // Overrides the base class hook to return false for this screen.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Null when initData returned early or the user-notice dialog is still open, because
        // startSplashFlow never ran.
        if (splashDisposable != null) {
            splashDisposable.dispose();
        }
        super.onDestroy();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        startActivityLauncher = new StartActivityLauncher(this);
        splashViewModel = new ViewModelProvider(this).get(SplashViewModel.class);
        // Every version the ViewModel posts goes to showUpdateDialog, which drops all but real
        // updates.
        splashViewModel.getAppVersion().observe(this, appVersion -> showUpdateDialog(appVersion));
        boolean isTaskRoot = isTaskRoot();
        // A launch that is not the root of its task finishes at once, unless the caller set the
        // isTaskRoot extra to true.
        if (!isTaskRoot && !getIntent().getBooleanExtra("isTaskRoot", false)) {
            Logger.logWarning("SplashActivity is not task root");
            finish();
            return;
        }
        // BROUGHT_TO_FRONT means the system reused an existing task, so the splash closes instead
        // of running the flow again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Logger.logWarning("SplashActivity (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0");
            finish();
            return;
        }
        // Once the notice has been read, the flow starts directly. Otherwise the dialog's agree
        // path starts it after the permission request.
        if (SpUtils.getBoolean("hasReadUserKnown")) {
            startSplashFlow();
        } else {
            showUserKnownDialog();
        }
    }

    @Override
    public void onUpdate() {
        //安装新版app
        if (downloading) return;
        // Set before the download starts, so a second tap during the download returns early.
        downloading = true;
        new DownloadInstaller(this, downloadUrl, startActivityLauncher, new DownloadProgressCallBack() {
            @Override
            public void onInstallStart() {
                Logger.logInfo("start install apk", false);
                downloading = false;
            }

            @Override
            public void downloadProgress(int progress) {
                // Progress may arrive off the main thread, so both the flag and the dialog are
                // updated on the UI thread.
                runOnUiThread(() -> {
                    // Reaching 100 clears the guard even if onInstallStart is not called
                    // afterwards.
                    if (progress >= 100) {
                        downloading = false;
                    }
                    if (appVersionDialog != null && appVersionDialog.isShowing()) {
                        appVersionDialog.setDownloadProgress(progress);
                    }
                });
            }

            @Override
            public void downloadException(Exception e) {
                downloading = false;
                Logger.logError(e.getMessage(), false);
            }
        }).start();
    }

    @Inject
    ApiRepository apiRepository;

    private void showUpdateDialog(AppVersion newVersion) {
        // Only a hasUpdate value of 1 counts as an update; null or any other value leaves the
        // dialog closed.
        if (newVersion == null || newVersion.getHasUpdate() != 1) {
            return;
        }
        String content = newVersion.getUpdateContent();
        boolean forceUpdate = newVersion.getIsForcedUpdate() == 1;
        String downloadUrl = newVersion.getLocalAddress();
        // A forced update always shows. An optional update stays hidden once cancelUpdate is
        // stored as true; for example, isForcedUpdate 0 with cancelUpdate true gives shouldShow
        // false.
        boolean shouldShow = forceUpdate || !SpUtils.getBoolean("cancelUpdate");
        if (shouldShow) {
            // Stored only when the dialog is shown, so onUpdate downloads the address of the last
            // version that was shown.
            this.downloadUrl = downloadUrl;
            if (appVersionDialog == null) {
                appVersionDialog = new AppVersionDialog(this);
            }
            appVersionDialog.setTitleText("亲，有新版本可以升级了");
            appVersionDialog.setContentText(content);
            appVersionDialog.setForceUpdate(forceUpdate);
            // Registers this activity so the dialog's update action calls onUpdate.
            appVersionDialog.setUpdateListener(this);
            appVersionDialog.show();
        }
    }
}
