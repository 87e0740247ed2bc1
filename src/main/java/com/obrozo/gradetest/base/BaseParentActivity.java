/*
 * Adds toast, progress HUD and status bar helpers on top of BaseForkActivity, and starts subclass
 * setup through initData. onCreate can register a HomeWatcherReceiver for close-system-dialogs and
 * screen-off broadcasts and can make the status bar transparent. It then calls initData after the
 * parent has set the content view. One toast and one HUD are kept at a time, and onDestroy
 * releases them and the receiver before delegating.
 */
package com.obrozo.gradetest.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.obrozo.gradetest.callback.HomeWatcherReceiver;
import com.obrozo.gradetest.util.ReceiverAdapter;

public abstract class BaseParentActivity extends BaseForkActivity {
    private KProgressHUD progressHud;
    private Toast        toast;
    private HomeWatcherReceiver homeWatcher = null;

    private void setupSystemBar() {
        // On Lollipop and above, the layout extends under a transparent status bar; on KitKat, the
        // translucent status window flag is set instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//透明状态栏
            getWindow().getDecorView()
                       .setSystemUiVisibility(
                               View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(0x00000000);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    private void registerHomeWatcher() {
        // createHomeWatcher returns null unless overridden, so a subclass enabling useHomeWatcher
        // supplies the receiver by overriding it.
        homeWatcher = createHomeWatcher();

        IntentFilter filter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        ReceiverAdapter.registerReceiver(this, homeWatcher, filter);
    }

    //关闭进度条
    protected void dismissProgress() {
        // Nulling the field makes the next showProgress build a new HUD with the cancellable flag
        // it is given.
        if (progressHud != null) {
            progressHud.dismiss();
            progressHud = null;
        }
    }

    //显示一个吐司，弹出较短时间&通过资源id传递
    protected void showShortToastRes(@StringRes int id) {
        showShortToast(getString(id));
    }

    //显示一个吐司，弹出较长时间&通过字符传递
    protected void showLongToast(final String message) {
        // Cancelling the previous toast first makes rapid calls replace the message instead of
        // queuing it.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    //显示一个进度条
    protected void showProgress(boolean cancellable) {
        // The HUD is created once and reused until dismissed, so cancellable only takes effect at
        // creation. For example, showProgress(false) followed by showProgress(true) keeps a
        // non-cancellable HUD. It is built on the activity field set in BaseForkActivity.onCreate.
        if (progressHud == null) {
            progressHud = KProgressHUD.create(activity)
                                      .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                      .setDimAmount(0.5f)
                                      .setSize(50, 50)
                                      .setCancellable(cancellable);
        }
        progressHud.show();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useHomeWatcher()) {
            registerHomeWatcher();
        }

        if (useSystemBarStyle()) {
            setupSystemBar();
        }

        // Runs last, after the parent onCreate has set the layout and the StateView.
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (progressHud != null) {
            progressHud.dismiss();
            progressHud = null;
        }

        // Unregister failures are caught and printed so teardown continues.
        if (useHomeWatcher() && homeWatcher != null) {
            try {
                unregisterReceiver(homeWatcher);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Delegates after local cleanup, so BaseActivity's onDestroy log follows the release of
        // the toast, HUD and receiver.
        super.onDestroy();
    }

    //显示一个吐司，弹出较短时间&通过字符传递
    protected void showShortToast(final String message) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Default hook that supplies no receiver.
     */
    protected HomeWatcherReceiver createHomeWatcher() {
        return null;
    }

    //初始化状态栏
    protected boolean useSystemBarStyle() {
        return true;
    }

    //是否注册HomeWatcherReceiver
    protected boolean useHomeWatcher() {
        return false;
    }
}
