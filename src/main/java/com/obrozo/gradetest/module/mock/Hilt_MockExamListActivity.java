/*
 * Injects MockExamListActivity's dependencies when it is created and picks its default ViewModel
 * factory. setupSystemBar lazily builds one ActivityComponentManager per instance.
 * generatedComponent returns that manager's component, which injectActivity casts to
 * MockExamListActivity_GeneratedInjector to inject this activity. onCreate runs the injection
 * before the base onCreate.
 */
package com.obrozo.gradetest.module.mock;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_MockExamListActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    /**
     * Volatile, so a manager written under the lock is seen fully built by threads that read it
     * without locking.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

     /**
      * Double-checked locking: the unlocked null test skips the lock once the manager exists, and
      * the locked test stops two threads from each building one.
      */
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

    protected ActivityComponentManager registerHomeWatcher() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return setupSystemBar().generatedComponent();
    }
    protected void injectActivity() {
        ((MockExamListActivity_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs first so injected fields are set before the base class's onCreate uses
        // the activity.
        injectActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // A null factory falls back to the base class default.
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
        if (factory != null) {
            return factory;
        }
        return super.getDefaultViewModelProviderFactory();
    }
}
