/*
 * Supplies RecordActivity's Hilt activity component and its view-model factory. The component
 * manager is built on first use under double-checked locking, and onCreate injects fields before
 * delegating, so apiRepository is already set while BaseRecordActivity's onCreate runs.
 */
package com.obrozo.gradetest.module.record;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base class of RecordActivity: creates the activity component lazily and injects
 * apiRepository before BaseRecordActivity's onCreate runs.
 */
abstract class Hilt_RecordActivity extends BaseRecordActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile, so the unlocked read in componentManager sees a fully built manager from any thread.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * The first check skips the lock once the manager exists. The second check, under the lock,
   * stops two threads from each creating a manager.
   */
  protected final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    ((RecordActivity_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<RecordActivity>unsafeCast(this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory wins, so Hilt view models get their dependencies. The framework
    // default is used only when it returns null.
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
    if (factory != null) {
      return factory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  @Override
  @CallSuper
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }
}
