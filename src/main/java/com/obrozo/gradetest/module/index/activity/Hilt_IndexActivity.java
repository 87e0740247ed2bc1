/*
 * Hooks the activity into Hilt injection. A lazily created ActivityComponentManager supplies the
 * generated component, which onCreate uses to inject fields and which also backs
 * generatedComponent(). The ViewModel factory override asks Hilt's activity factory first. The
 * manager is built at most once, using double-checked locking on a volatile field.
 */
package com.obrozo.gradetest.module.index.activity;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_IndexActivity extends BaseActivity
        implements GeneratedComponentManager<Object> {
    /**
     * Volatile so a thread that skips the lock still sees a fully constructed manager written by
     * another thread.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object lock = new Object();

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a manager; later calls return the cached one.
     */
    protected final ActivityComponentManager setupSystemBar() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = registerHomeWatcher();
                }
            }
        }
        return componentManager;
    }

    /**
     * Each call builds a new manager tied to this activity, so only the locked path in
     * setupSystemBar should call it.
     */
    protected ActivityComponentManager registerHomeWatcher() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return setupSystemBar().generatedComponent();
    }

    // Use the Hilt factory when there is one, else the default factory
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
        return factory != null
                ? factory
                : super.getDefaultViewModelProviderFactory();
    }

    /**
     * The cast relies on the generated component implementing IndexActivity_GeneratedInjector; a
     * component that does not would throw ClassCastException here.
     */
    protected void inject() {
        ((IndexActivity_GeneratedInjector) generatedComponent())
                .inject(UnsafeCasts.unsafeCast(this));
    }

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate so injected fields are already set while the base
        // class's onCreate executes.
        inject();
        super.onCreate(savedInstanceState);
    }


}
