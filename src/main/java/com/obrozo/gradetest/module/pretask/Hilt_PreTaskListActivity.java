/*
 * Guards one lazily created ActivityComponentManager per activity with double-checked locking, and
 * injects the activity's fields from its component at the start of onCreate. The injection path is
 * injectMembers, then generatedComponent, then setupSystemBar, then registerHomeWatcher, which
 * runs only on the first call.
 */
package com.obrozo.gradetest.module.pretask;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_PreTaskListActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the lock-free read returns a fully constructed manager or null.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * The first check avoids locking after initialisation. The second check under the lock ensures
     * only one thread calls registerHomeWatcher.
     */
    protected final ActivityComponentManager setupSystemBar() {
        if ((componentManager) == null) {
            synchronized(componentLock) {
                if ((componentManager) == null) {
                    componentManager = registerHomeWatcher();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable factory for the manager, called only while componentLock is held.
     */
    protected ActivityComponentManager registerHomeWatcher() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return setupSystemBar().generatedComponent();
    }

    protected void injectMembers() {
        // The component must implement PreTaskListActivity_GeneratedInjector, or this cast throws.
        PreTaskListActivity_GeneratedInjector injector = ((PreTaskListActivity_GeneratedInjector)(generatedComponent()));
        UnsafeCasts.unsafeCast(this);
        injector.inject(((PreTaskListActivity)(this)));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Uses the component's activity factory when it is non-null, otherwise the inherited one.
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
        if (factory != null) {
            return factory;
        }
        return super.getDefaultViewModelProviderFactory();
    }

    @CallSuper
    @Override
    protected void onCreate(@Nullable
    Bundle savedInstanceState) {
        // Runs before super.onCreate, so fields are injected before the base class's setup runs.
        injectMembers();
        super.onCreate(savedInstanceState);
    }
}
