/*
 * Base FragmentActivity that sets up shared screen plumbing in onCreate. It turns off autofill on
 * Android O and later, relaunches the app from its launch entry when the shared app status reads
 * -1, sets the layout from getLayoutId and binds ButterKnife, can create an RxPermissions helper,
 * and injects a StateView for loading, empty and retry overlays. EventBus registration is tied to
 * onStart and removal to onDestroy. Subclasses switch features on through the use* hooks and pick
 * the state container through the UiCallback methods.
 */
package com.obrozo.gradetest.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.github.nukc.stateview.StateView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.callback.RetryListener;
import com.obrozo.gradetest.util.AppStatusManager;
import com.obrozo.gradetest.util.UiCallback;
import com.obrozo.gradetest.util.UiCallbackDefaults;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseForkActivity extends FragmentActivity implements UiCallback {
    protected final String   logTag;
    protected       Activity activity;

    protected RxPermissions rxPermissions;
    private   StateView     stateView;

    public BaseForkActivity() {
        // Built in the constructor with the same class-name@hex-hash shape as the lifecycle tag in
        // BaseActivity.
        this.logTag = this.getClass().getSimpleName() + "@" + Integer.toHexString(this.hashCode());
    }

    /**
     * Must run only after stateView is assigned, which is why onCreate calls it right after each
     * inject.
     */
    private void initStateResources() {
        stateView.setLoadingResource(R.layout.layout_loading);
        stateView.setEmptyResource(R.layout.layout_empty);
        stateView.setRetryResource(R.layout.layout_retry);
    }

    /**
     * Does nothing when no StateView was injected, so a listener passed before onCreate, or on a
     * screen without a state container, is dropped. A null listener is accepted, and retry clicks
     * are then ignored.
     */
    protected void setRetryListener(final RetryListener listener) {
        if (stateView == null) {
            return;
        }
        stateView.setOnRetryClickListener(() -> {
            if (listener != null) {
                listener.onRetry();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag covers the whole decor view tree, so no field inside the window offers
        // autofill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 禁止自动填充
            getWindow().getDecorView()
                       .setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        // checkAppStatus returns true unless overridden. When the shared AppStatusManager reads
        // -1, the package's launch intent is started with CLEAR_TASK, which replaces the current
        // task. Screens that return false instead set the status to 1.
        if (checkAppStatus()) {
            if (AppStatusManager.getInstance()
                                .getStatus() == -1) {
                Intent launchIntent = getBaseContext().getPackageManager()
                                                      .getLaunchIntentForPackage(getBaseContext().getPackageName());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                launchIntent.putExtra("isTaskRoot", true);
                startActivity(launchIntent);
            }
        } else {
            AppStatusManager.getInstance()
                            .setStatus(1);
        }

        activity = this;

        // Layout setup and binding are skipped when getLayoutId returns 0 or less. Binding must
        // follow setContentView so the views exist.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            if (useButterKnife()) {
                ButterKnife.bind(this);
            }
        }
        if (usePermissions()) {
            rxPermissions = new RxPermissions(this);
        }
        // getPosition takes precedence: if it is not -1, it names the ViewGroup id that receives
        // the StateView; otherwise getUnitCount is tried. When both are -1, no StateView exists
        // and the show methods do nothing.
        if (this.getPosition() != -1) {
            stateView = StateView.inject((ViewGroup) findViewById(this.getPosition()));
            initStateResources();
        } else if (this.getUnitCount() != -1) {
            stateView = StateView.inject((ViewGroup) findViewById(this.getUnitCount()));
            initStateResources();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Checked with isRegistered to match the guarded registration in onStart.
        if (useEventBus() && EventBus.getDefault()
                                     .isRegistered(this)) {
            EventBus.getDefault()
                    .unregister(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs again after every onStop, so the isRegistered check prevents a second
        // registration of the same instance.
        if (useEventBus() && !EventBus.getDefault()
                                      .isRegistered(this)) {
            EventBus.getDefault()
                    .register(this);
        }
    }

    public String getLogTag() {
        return logTag;
    }

    protected void showContent() {
        if (stateView != null) {
            stateView.showContent();
        }
    }

    protected void showEmpty() {
        if (stateView != null) {
            stateView.showEmpty();
        }
    }

    /**
     * Errors reuse the StateView's retry layout.
     */
    protected void showError() {
        if (stateView != null) {
            stateView.showRetry();
        }
    }

    /**
     * 是否使用eventBus
     *
     * @return true 使用 否则不使用
     */
    public boolean useEventBus() {
        return false;
    }

    /**
     * 是否使用butterKnife
     *
     * @return true 使用 否则不使用
     */
    public boolean useButterKnife() {
        return true;
    }

    /**
     * 是否使用权限检查
     *
     * @return true 使用 否则不使用
     */
    public boolean usePermissions() {
        return false;
    }

    /**
     * All three UiCallback values come from UiCallbackDefaults unless a subclass overrides them.
     */
    @Override
    public boolean isLoading() {
        return UiCallbackDefaults.isDefaultEnabled(this);
    }

    @Override
    public int getPosition() {
        return UiCallbackDefaults.getDefaultValue(this);
    }

    @Override
    public int getUnitCount() {
        return UiCallbackDefaults.getDefaultResId(this);
    }

    /**
     * Override to return false for screens that should skip the relaunch check and set the status
     * to 1 instead.
     */
    protected boolean checkAppStatus() {
        return true;
    }
}
