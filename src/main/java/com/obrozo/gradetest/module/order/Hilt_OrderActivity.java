/*
 * Injects OrderActivity's dependencies before the superclass onCreate runs, and supplies the
 * activity's default ViewModel factory. onCreate calls injectMembers, which asks
 * generatedComponent for the component, casts it to OrderActivity_GeneratedInjector and passes
 * this activity to inject. generatedComponent goes through setupSystemBar, which builds one
 * ActivityComponentManager per instance on first use via registerHomeWatcher. The ViewModel
 * factory comes from DefaultViewModelFactories, with the superclass factory used when that call
 * returns null.
 */
package com.obrozo.gradetest.module.order;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_OrderActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so a manager assigned inside the lock is seen fully built by a thread that reads
     * it in the first null check outside the lock.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();

    // 延迟初始化，双重检查 synchronized (componentLock)
    protected final ActivityComponentManager setupSystemBar() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = registerHomeWatcher();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the manager that setupSystemBar stores; it runs at most once per activity instance,
     * and subclasses can override it to supply a different manager.
     */
    protected ActivityComponentManager registerHomeWatcher() {
        return new ActivityComponentManager(this);
    }

    protected void injectMembers() {
        ((OrderActivity_GeneratedInjector) generatedComponent()).inject(
                UnsafeCasts.unsafeCast(this));
    }

    @Override
    public final Object generatedComponent() {
        return setupSystemBar().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultfactory = DefaultViewModelFactories.getActivityFactory(this);
        return defaultfactory != null ? defaultfactory : super.getDefaultViewModelProviderFactory();
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so injected fields are already set when the
        // superclass's onCreate code runs.
        injectMembers();
        super.onCreate(savedInstanceState);
    }
}
