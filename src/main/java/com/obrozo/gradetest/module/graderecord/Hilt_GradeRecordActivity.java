/*
 * Base class that hooks GradeRecordActivity into Hilt dependency injection. onCreate injects
 * before calling the parent onCreate, so injection finishes before BaseActivity's onCreate runs.
 * The component manager is created lazily and only once, and it also backs generatedComponent. The
 * view model factory prefers Hilt's activity factory and falls back to the default one.
 */
package com.obrozo.gradetest.module.graderecord;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_GradeRecordActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    protected final ActivityComponentManager setupSystemBar() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built manager. The second check inside the lock stops two threads from each creating a
        // manager.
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

    protected void inject() {
        ((GradeRecordActivity_GeneratedInjector)generatedComponent())
                .injectActivity(UnsafeCasts.unsafeCast(this));
    }

    @Override
    public final Object generatedComponent() {
        return setupSystemBar().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
        if (factory != null) {
            return factory;
        }
        return super.getDefaultViewModelProviderFactory();
    }

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        inject();
        super.onCreate(bundle);
    }
}
