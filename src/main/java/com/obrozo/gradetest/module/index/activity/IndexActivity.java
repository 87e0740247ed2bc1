/*
 * Main screen with three tab fragments in a view pager, switched by a bottom navigation bar, plus
 * banners for pending uploads and an official-auth review. initData builds the tabs, asks the view
 * model for the app version, and observes its LiveData to show the update dialog and enqueue log
 * uploads. Main-thread EventBus subscribers react to login, logout, token, upload and navigation
 * events by refreshing the retry banner, switching tabs or logging out. Back goes to the video
 * player first, then to a press-twice exit. The update dialog calls back into onUpdate, which
 * starts an APK download guarded by the updating flag.
 */
package com.obrozo.gradetest.module.index.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindArray;
import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.anylife.downloadinstaller.DownloadInstaller;
import com.anylife.downloadinstaller.DownloadProgressCallBack;
import com.dylanc.activityresult.launcher.StartActivityLauncher;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obrozo.gradetest.App;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.adapter.CommonViewPagerAdapter;
import com.obrozo.gradetest.callback.TabPageChangeListener;
import com.obrozo.gradetest.data.AppVersion;
import com.obrozo.gradetest.data.Oss;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.event.CleanDataEvent;
import com.obrozo.gradetest.event.DelayTokenInvalidateEvent;
import com.obrozo.gradetest.event.EnrollFinishEvent;
import com.obrozo.gradetest.event.ExamFailEvent;
import com.obrozo.gradetest.event.GoExamFragmentEvent;
import com.obrozo.gradetest.event.ImportUserVerifyFinishEvent;
import com.obrozo.gradetest.event.IndexEvent;
import com.obrozo.gradetest.event.LaunchLogUploadEvent;
import com.obrozo.gradetest.event.LogOutEvent;
import com.obrozo.gradetest.event.LoginEvent;
import com.obrozo.gradetest.event.RefreshFailUiEvent;
import com.obrozo.gradetest.event.RefreshTokenEvent;
import com.obrozo.gradetest.event.TokenInvalidateEvent;
import com.obrozo.gradetest.event.TokenInvalidateProxyEvent;
import com.obrozo.gradetest.event.UpdateFailUiEvent;
import com.obrozo.gradetest.event.UpdateLocalUiEvent;
import com.obrozo.gradetest.event.UploadStartEvent;
import com.obrozo.gradetest.event.UploadSuccessFailEvent;
import com.obrozo.gradetest.module.auth.IdAuthActivity;
import com.obrozo.gradetest.module.auth.MyInformationActivity;
import com.obrozo.gradetest.module.common.TokenInvalidateActivity;
import com.obrozo.gradetest.module.index.fragment.ExamFragment2;
import com.obrozo.gradetest.module.index.fragment.IndexFragment;
import com.obrozo.gradetest.module.index.fragment.MineFragment;
import com.obrozo.gradetest.module.submit.GlobalUploadActivity;
import com.obrozo.gradetest.service.LogUploadWorker;
import com.obrozo.gradetest.util.AuthUtil;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.SpUtils;
import com.obrozo.gradetest.viewmodel.IndexViewModel;
import com.obrozo.gradetest.widget.CommonViewPager;
import com.obrozo.gradetest.widget.dialog.AppVersionDialog;
import com.obrozo.gradetest.zego.MyZegoHelper;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.SystemBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexActivity extends Hilt_IndexActivity implements AppVersionDialog.UpdateListener {
    @BindView(R.id.vp_container)
    CommonViewPager mViewPager;
    @BindView(R.id.bottom_tab_view)
    BottomNavigationView mBottomNavigationView;
    @BindView(R.id.submitTryAgainLayout)
    View mSubmitTryAgainLayout;
    @BindView(R.id.tv_try_again)
    View mTryAgainTv;
    @BindArray(R.array.tab_name_list)
    String[] mTabNameList;
    @BindView(R.id.resubmitLayout)
    View resubmitLayout;

    @BindView(R.id.resubmitTv)
    TextView resubmitTv;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Window in milliseconds within which a second back press finishes the activity.
     */
    private long backPressIntervalMs = 2000;

    private CommonViewPagerAdapter pagerAdapter;
    /**
     * Fragment order here must match the indices stored in menuIdToIndex.
     */
    private List<Class> tabClasses;
    private SparseIntArray menuIdToIndex;
    private AppVersionDialog updateDialog;
    /**
     * Set by checkAppVersion just before the dialog is shown and read by onUpdate when the
     * download starts.
     */
    private String apkUrl;
    /**
     * True from onResume until onStop, so it stays true while the activity is paused but still
     * visible.
     */
    private boolean resumed;
    private boolean updating; // 是否正在更新app

    private StartActivityLauncher activityLauncher;

    private IndexViewModel viewModel;

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, false);

        activityLauncher = new StartActivityLauncher(this);
        // The view model must exist before setupTabs, which calls viewModel.loadOss when the user
        // is logged in.
        viewModel = new ViewModelProvider(this).get(IndexViewModel.class);

        setupTabs();
        mTryAgainTv.setOnClickListener(v -> {
            // If no upload records remain, the click only hides the stale banner instead of
            // opening the upload screen.
            if (DbManager.getInstance().getUploadingRecords().size() == 0) {
                mSubmitTryAgainLayout.setVisibility(View.GONE);
                return;
            }
            GlobalUploadActivity.start(IndexActivity.this);
        });
        // Starts the version request; the result arrives through the getAppVersion observer on the
        // next line, and null values are ignored there.
        viewModel.checkAppVersion();
        viewModel.getAppVersion().observe(this, this::checkAppVersion);
        // Each OSS value emitted, from setupTabs, onLaunchLogUploadEvent or elsewhere, enqueues a
        // log upload.
        viewModel.getOss().observe(this, this::uploadLog);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean usePermissions() {
        return true;
    }

    /**
     * Does nothing unless logged in. Otherwise it logs out, broadcasts TokenInvalidateEvent, opens
     * the invalid-token screen and re-evaluates the retry banner.
     */
    private void onTokenInvalidate() {
        if (CommonUtils.isLoggedIn()) {
            CommonUtils.logout();
            EventBus.getDefault().post(new TokenInvalidateEvent());
            startActivity(new Intent(this, TokenInvalidateActivity.class));
            refreshSubmitTryAgain();
        }
    }

    private void setupTabs() {
        // The capacity comes from the tab names, but exactly three classes are added whatever the
        // array's length.
        tabClasses = new ArrayList<>(mTabNameList.length);
        tabClasses.add(IndexFragment.class);
        tabClasses.add(ExamFragment2.class);
        tabClasses.add(MineFragment.class);

        menuIdToIndex = new SparseIntArray(tabClasses.size());
        menuIdToIndex.put(R.id.menu_index, 0);
        menuIdToIndex.put(R.id.menu_exam, 1);
        menuIdToIndex.put(R.id.menu_mine, 2);

        pagerAdapter = new CommonViewPagerAdapter(getSupportFragmentManager(), tabClasses, mTabNameList);
        // With three pages, a limit of 2 keeps every fragment alive whichever page is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new TabPageChangeListener());

        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            // Starts at 0 to match the pager's initial page, so tapping the current tab does not
            // call setCurrentItem again.
            private int selectedIndex = 0;

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // SparseIntArray.get returns 0 for an unmapped id, so an unknown menu item would
                // select the first tab.
                int index = menuIdToIndex.get(menuItem.getItemId());
                if (selectedIndex != index) {
                    selectedIndex = index;
                    // false switches pages without the smooth-scroll animation.
                    mViewPager.setCurrentItem(index, false);
                }
                return true;
            }
        });
        // The OSS config is loaded only when logged in; its result reaches uploadLog through the
        // observer registered in initData.
        if (CommonUtils.isLoggedIn()) {
            viewModel.loadOss();
            MyZegoHelper.init();
        }
    }

    /**
     * 更新提交按钮布局
     */
    private void updateResubmitLayout() {
        if (AuthUtil.isOfficialAuthReviewing()) {
            resubmitLayout.setVisibility(View.VISIBLE);
            // The click re-checks the review state because it may have ended since the banner
            // appeared; in that case it just hides the banner.
            resubmitTv.setOnClickListener(v -> {
                if (AuthUtil.isOfficialAuthReviewing()) {
                    MyInformationActivity.start(IndexActivity.this);
                    return;
                }
                resubmitLayout.setVisibility(View.GONE);
            });
        } else {
            resubmitLayout.setVisibility(View.GONE);
        }
    }

    private void selectExamTab() {
        // setSelectedItemId runs the navigation listener, which moves the pager; position 1 is the
        // exam tab in the menu order.
        mBottomNavigationView.setSelectedItemId(mBottomNavigationView.getMenu().getItem(1).getItemId());
    }

    private void selectIndexTab() {
        mBottomNavigationView.setSelectedItemId(mBottomNavigationView.getMenu().getItem(0).getItemId());
    }

    //刷新重新提交布局控制的状态
    private void refreshSubmitTryAgain() {
        // Returns early if the view is not bound, so event handlers can call this safely.
        if (mSubmitTryAgainLayout == null) {
            return;
        }
        // Example: two uploading records show the banner; zero records hide it.
        if (DbManager.getInstance().getUploadingRecords().size() > 0) {
            mSubmitTryAgainLayout.setVisibility(View.VISIBLE);
        } else {
            mSubmitTryAgainLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed. When Jzvd.backPress() returns true, nothing else happens; otherwise
            // the exit rule applies.
            if (Jzvd.backPress()) {
                return true;
            } else {
                exit();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {
        // Example: with last=0, a press at t=10000 shows the toast and stores 10000. A press at
        // 11500 (gap 1500) finishes the activity. A press at 12500 (gap 2500) would show the toast
        // again.
        if ((System.currentTimeMillis() - lastBackPressTime) > backPressIntervalMs) {
            showLongToast(getString(R.string.tip_press_back_again_to_exit));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Logs are flushed before finish so buffered entries are written while the activity is
            // being finished.
            Logger.flush();
            finish();
        }
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearDataEvent(CleanDataEvent event) {
        refreshSubmitTryAgain();
    }

    /**
     * Sticky, so a token-invalidation event posted before this activity registered is still
     * delivered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDelayTokenInvalidateEvent(DelayTokenInvalidateEvent event) {
        onTokenInvalidate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
        // Ends the whole process after the activity is destroyed, stopping everything else running
        // in it.
        System.exit(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnrollFinishEvent(EnrollFinishEvent event) {
        selectExamTab();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExamFailEvent(ExamFailEvent event) {
        refreshSubmitTryAgain();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoExamFragmentEvent(GoExamFragmentEvent event) {
        selectExamTab();
    }

    /**
     * 导入用户验证流程结束
     *
     * @param event 事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onImportUserVerifyFinishEvent(ImportUserVerifyFinishEvent event) {
        selectIndexTab();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndexEvent(IndexEvent event) {
        selectIndexTab();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaunchLogUploadEvent(LaunchLogUploadEvent event) {
        // Ignored when logged out. Otherwise it restarts the logger, writes a marker line and
        // requests OSS data, whose observer then enqueues the upload.
        if (!CommonUtils.isLoggedIn()) {
            return;
        }
        Logger.release();
        Logger.initLogger(App.instance);
        Logger.logDebug("----uploadCurrentLog----", false);
        viewModel.loadOss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOut(LogOutEvent logOutEvent) {
        refreshSubmitTryAgain();
        MyZegoHelper.unInit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        refreshSubmitTryAgain();
        //初始化zego考场
        MyZegoHelper.init();

        // Only an import user who is not yet authenticated is sent to the ID authentication
        // screen.
        if (!UserInfoSession.isAuthenticated()) {
            if (UserInfoSession.isImportUser()) {
                IdAuthActivity.launch(this, true);
            }
        }

    }

    @Override
    protected boolean checkAppStatus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadStartEvent(UploadStartEvent event) {
        refreshSubmitTryAgain();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadSuccessFailEvent(UploadSuccessFailEvent event) {
        refreshSubmitTryAgain();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshFailUiEvent(RefreshFailUiEvent event) {
        refreshSubmitTryAgain();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFailUiEvent(UpdateFailUiEvent event) {
        refreshSubmitTryAgain();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateLocalUiEvent(UpdateLocalUiEvent event) {
        updateResubmitLayout();
    }


    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshToken(RefreshTokenEvent event) {
        viewModel.refreshUser();
    }

    @Override
    protected void onResume() {
        // The flag is set before super.onResume, and the banner is refreshed on every return to
        // the screen.
        resumed = true;
        refreshSubmitTryAgain();
        super.onResume();
        // The review banner is updated 500 ms later through a message posted on the bottom
        // navigation view.
        mBottomNavigationView.postDelayed(this::updateResubmitLayout, 500);
    }

    @Override
    protected void onStop() {
        resumed = false;
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenInvalidateProxyEvent(TokenInvalidateProxyEvent event) {
        onTokenInvalidate();
    }

    @Override
    public void onUpdate() {
        // A second tap while a download is running is ignored. The flag is cleared on an
        // exception, on install start, or once progress reaches 100.
        if (updating) {
            return;
        }
        updating = true;
        new DownloadInstaller(this, apkUrl, activityLauncher, new DownloadProgressCallBack() {
            @Override
            public void downloadException(Exception e) {
                updating = false;
                Logger.logError(e.getMessage(), false);
            }

            @Override
            public void onInstallStart() {
                Logger.logInfo("start install apk", false);
                updating = false;
            }

            @Override
            public void downloadProgress(int progress) {
                // Progress is applied through runOnUiThread so the flag and the dialog are changed
                // on the main thread.
                runOnUiThread(() -> {
                    if (progress >= 100) {
                        updating = false;
                    }
                    // The dialog may have been dismissed or never built, so progress is applied
                    // only while it is showing.
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.setDownloadProgress(progress);
                    }
                });
            }
        }).start();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, IndexActivity.class));
    }

    /**
     * Example: hasUpdate=1, forced=0 and the "cancelUpdate" preference true, so nothing is shown.
     * With forced=1 the preference is ignored and the dialog always appears. With hasUpdate=0
     * nothing happens.
     */
    private void checkAppVersion(@Nullable AppVersion appVersion) {
        if (null == appVersion) {
            return;
        }
        //如果有新版本
        if (1 == appVersion.getHasUpdate()) {
            String updateContent = appVersion.getUpdateContent();
            boolean enforceUpdate = 1 == appVersion.getIsForcedUpdate();
            String apkLoadUrl = appVersion.getLocalAddress();
            //忽略上次升级提示
            boolean ignoreLastUpdate = !enforceUpdate && SpUtils.getBoolean("cancelUpdate");
            if (!ignoreLastUpdate) {
                this.apkUrl = apkLoadUrl;
                // One dialog is reused for later version results, and each call overwrites its
                // text, force flag and listener.
                if (updateDialog == null) {
                    updateDialog = new AppVersionDialog(this);
                }
                updateDialog.setTitleText("\u4eb2\uff0c\u6709\u65b0\u7248\u672c\u53ef\u4ee5\u5347\u7ea7\u4e86");
                updateDialog.setContentText(updateContent);
                updateDialog.setForceUpdate(enforceUpdate);
                updateDialog.setUpdateListener(this);
                updateDialog.show();
            }
        }
    }


    /**
     * Passes the OSS data to LogUploadWorker, which schedules the log upload.
     */
    private void uploadLog(Oss data) {
        LogUploadWorker.enqueueUpload(this, data);
    }
}
