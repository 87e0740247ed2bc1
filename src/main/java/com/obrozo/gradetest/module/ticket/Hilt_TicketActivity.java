/*
 * Base for TicketActivity that creates its dependency-injection component lazily, injects the
 * activity in onCreate and supplies the Hilt view-model factory. setupSystemBar holds the
 * component manager behind double-checked locking. generatedComponent reads the component through
 * it, and injectActivity casts that component to TicketActivity_GeneratedInjector to inject this
 * activity.
 */
package com.obrozo.gradetest.module.ticket;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * <p>为{@link TicketActivity}提供 Hilt 依赖注入的基类</p>
 * 它继承自应用定义的{@link com.obrozo.gradetest.base.BaseActivity}
 */
abstract class Hilt_TicketActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * volatile, so the unlocked null test in setupSystemBar only sees a manager that another
     * thread has fully built.
     */
    private volatile ActivityComponentManager activityComponentManager;

    private final Object componentLock = new Object();

    protected final ActivityComponentManager setupSystemBar() {
        if (activityComponentManager == null) {
            synchronized (componentLock) {
                if (activityComponentManager == null) {
                    activityComponentManager = registerHomeWatcher();
                }
            }
        }
        return activityComponentManager;
    }

    protected ActivityComponentManager registerHomeWatcher() {
        return new ActivityComponentManager(this);
    }

    protected void injectActivity() {
        ((TicketActivity_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
    }

    @Override
    public final Object generatedComponent() {
        return setupSystemBar().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // TicketActivity's new ViewModelProvider(this) uses this factory. The superclass default
        // applies only when Hilt returns none.
        ViewModelProvider.Factory hiltFactory = DefaultViewModelFactories.getActivityFactory(this);
        if (hiltFactory == null) {
            hiltFactory = super.getDefaultViewModelProviderFactory();
        }
        return hiltFactory;
    }

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so injected members are set before the
        // BaseActivity creation code runs.
        injectActivity();
        super.onCreate(savedInstanceState);
    }
}
