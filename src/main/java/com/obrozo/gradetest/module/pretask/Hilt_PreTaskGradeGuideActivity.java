/*
 * Injects this activity through PreTaskGradeGuideActivity_GeneratedInjector before the superclass
 * onCreate runs, and supplies its default ViewModel factory. onCreate calls injectMembers, which
 * gets the component from generatedComponent, casts it to the injector and passes this activity to
 * inject. generatedComponent goes through setupSystemBar, which builds a single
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

abstract class Hilt_PreTaskGradeGuideActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the manager written inside the lock is seen fully built by a reader in the
     * first null check outside it.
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
     * Creates the manager for setupSystemBar; it is called at most once per instance and may be
     * overridden.
     */
    protected ActivityComponentManager registerHomeWatcher() {
        return new ActivityComponentManager(this);
    }

    protected void injectMembers() {
        ((PreTaskGradeGuideActivity_GeneratedInjector) generatedComponent()).inject(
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
        // Must run before super.onCreate so that injected fields are ready for any superclass
        // onCreate code.
        injectMembers();
        super.onCreate(savedInstanceState);
    }
}
