/*
 * Lazily builds one ActivityComponentManager per activity and uses its component to inject the
 * activity's fields during onCreate. setupSystemBar creates the manager on first use, and
 * generatedComponent and injectMembers both go through it. onCreate injects before the superclass
 * onCreate runs, so injected fields are already set by then. The default ViewModel factory comes
 * from the activity's component when one is available.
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

abstract class Hilt_PreTaskGradeNoticeActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the unlocked first read in setupSystemBar sees either null or a fully built
     * manager.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Double-checked locking. The outer null test skips the lock once the manager exists. The
     * inner test, made under componentLock, stops two racing threads from each creating a manager.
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
     * Called at most once per instance, from inside the lock in setupSystemBar.
     */
    protected ActivityComponentManager registerHomeWatcher() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return setupSystemBar().generatedComponent();
    }

    protected void injectMembers() {
        // The cast throws ClassCastException if the component does not implement the injector
        // interface for this activity.
        PreTaskGradeNoticeActivity_GeneratedInjector injector = ((PreTaskGradeNoticeActivity_GeneratedInjector)(generatedComponent()));
        UnsafeCasts.unsafeCast(this);
        injector.inject(((PreTaskGradeNoticeActivity)(this)));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // A null factory falls through to the superclass factory.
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
        // Injection comes first so that code run by the superclass onCreate can already use
        // injected fields.
        injectMembers();
        super.onCreate(savedInstanceState);
    }
}
