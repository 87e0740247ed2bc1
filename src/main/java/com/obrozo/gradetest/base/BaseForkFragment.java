/*
 * Base Fragment that inflates its root view once, binds ButterKnife to it, can wrap it in a
 * StateView, and turns the user-visible hint into lazyLoad and stopLoad calls. Visibility is
 * dispatched from two places: setUserVisibleHint once the view exists, and onActivityCreated for a
 * fragment already visible before any hint was handled. The visibilityChecked and lazyLoaded
 * flags, shared by both paths and reset in each onCreate, ensure stopLoad is called only after a
 * lazyLoad.
 */
package com.obrozo.gradetest.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.github.nukc.stateview.StateView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.callback.RetryListener;
import com.obrozo.gradetest.util.UiCallback;
import com.obrozo.gradetest.util.UiCallbackDefaults;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseForkFragment extends Fragment implements UiCallback {
    protected Activity activity;
    protected View     rootView;
    /**
     * Set once the root view is inflated; until then handleUserVisibility ignores hints.
     */
    protected boolean viewCreated = false;

    /**
     * True once a hint has been handled after the view exists, which stops onActivityCreated from
     * sending a second lazyLoad.
     */
    private boolean visibilityChecked;
    /**
     * True between a dispatched lazyLoad and the matching stopLoad.
     */
    private boolean lazyLoaded;
    private StateView stateView;

    private void resetFlags() {
        visibilityChecked = false;
        lazyLoaded = false;
    }

    /**
     * Overlay layouts come from overridable getters, so subclasses can replace any of the three.
     */
    private void initStateResources() {
        stateView.setLoadingResource(getLoadingResource());
        stateView.setEmptyResource(getEmptyResource());
        stateView.setRetryResource(getRetryResource());
    }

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

    protected void showContent() {
        if (stateView != null) {
            stateView.showContent();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister call in onDestroyView.
        if (useEventBus()) {
            EventBus.getDefault()
                    .register(this);
        }

        // Covers a fragment that is visible from the start, since the hint defaults to true, and
        // whose hint was never handled after view creation. For example, a fragment added without
        // a pager gets its lazyLoad here.
        if (!visibilityChecked && getUserVisibleHint()) {
            dispatchUserVisible(true);
            lazyLoaded = true;
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetFlags();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept across onDestroyView, so a recreated view returns the same inflated
        // tree without binding again. If getLayoutId is 0 or less, rootView stays null.
        if (rootView == null && getLayoutId() > 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            viewCreated = true;
        }

        if (usePermissions()) {
            new RxPermissions(this);
        }

        // Injected at most once per fragment instance, and only when isLoading is true.
        if (isLoading() && stateView == null) {
            stateView = StateView.inject(rootView, false);
            initStateResources();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view teardown, matching the registration made in onActivityCreated.
        EventBus.getDefault()
                .unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so code reading activity afterwards sees null.
        activity = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        handleUserVisibility(isVisibleToUser);
    }

    // 视图创建后才分发可见/不可见回调
    private void handleUserVisibility(final boolean isVisibleToUser) {
        // Example in a pager: hints false and then true that arrive before onCreateView are both
        // ignored. After the view exists, true calls lazyLoad, and a later false calls stopLoad
        // only because lazyLoaded is true.
        if (!viewCreated) {
            return;
        }

        visibilityChecked = true;
        if (isVisibleToUser) {
            dispatchUserVisible(true);
            lazyLoaded = true;
        } else {
            if (lazyLoaded) {
                dispatchUserVisible(false);
                lazyLoaded = false;
            }
        }
    }

    /**
     * Single overridable entry point for both directions.
     */
    protected void dispatchUserVisible(boolean visible) {
        if (visible) {
            lazyLoad();
        } else {
            stopLoad();
        }
    }

    protected abstract void lazyLoad();

    protected abstract void stopLoad();

    /**
     * Default layouts read by initStateResources.
     */
    protected int getEmptyResource() {
        return R.layout.layout_empty;
    }

    protected int getLoadingResource() {
        return R.layout.layout_loading;
    }

    protected int getRetryResource() {
        return R.layout.layout_retry;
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
     * 是否使用权限检查
     *
     * @return true 使用 否则不使用
     */
    public boolean usePermissions() {
        return false;
    }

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
}
