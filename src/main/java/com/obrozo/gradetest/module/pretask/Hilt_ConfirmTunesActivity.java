/*
 * Injects ConfirmTunesActivity's dependencies before the superclass onCreate runs, and supplies
 * its default ViewModel factory. onCreate calls injectMembers, which takes the component from
 * generatedComponent, casts it to ConfirmTunesActivity_GeneratedInjector and passes this activity
 * to inject. generatedComponent reaches the component through setupSystemBar, which creates one
 * ActivityComponentManager per instance on first use via registerHomeWatcher. The ViewModel
 * factory comes from DefaultViewModelFactories, and the superclass factory is used when that call
 * returns null.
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

abstract class Hilt_ConfirmTunesActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so a manager assigned under the lock is seen fully built by threads that read it
     * in the unlocked first null check.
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
     * Supplies the manager that setupSystemBar stores; it runs at most once per instance and can
     * be overridden.
     */
    protected ActivityComponentManager registerHomeWatcher() {
        return new ActivityComponentManager(this);
    }

    protected void injectMembers() {
        ((ConfirmTunesActivity_GeneratedInjector) generatedComponent()).inject(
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
        // Injection runs before super.onCreate, so injected fields are set by the time the
        // superclass's onCreate code runs.
        injectMembers();
        super.onCreate(savedInstanceState);
    }
}
