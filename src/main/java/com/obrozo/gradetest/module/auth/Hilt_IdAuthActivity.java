/*
 * Base for IdAuthActivity that injects it during onCreate and supplies the default ViewModel
 * factory. One ActivityComponentManager, made lazily by registerHomeWatcher inside setupSystemBar,
 * backs generatedComponent. inject casts that component to IdAuthActivity_GeneratedInjector and
 * calls injectIdAuthActivity on this activity.
 */
package com.obrozo.gradetest.module.auth;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_IdAuthActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  /**
   * Declared volatile so that once one thread assigns the manager under componentLock, others
   * reading it outside the lock see the complete object.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  @Override
  public final Object generatedComponent() {
    return setupSystemBar().generatedComponent();
  }

  // Double-checked locking so the component manager is created only once.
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

  protected void inject() {
    // The cast succeeds only when the activity component implements
    // IdAuthActivity_GeneratedInjector.
    IdAuthActivity_GeneratedInjector injector = ((IdAuthActivity_GeneratedInjector) generatedComponent());
    UnsafeCasts.unsafeCast(this);
    injector.injectIdAuthActivity((IdAuthActivity) this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Falls back to the superclass factory only when the activity factory is null.
    final ViewModelProvider.Factory defaultViewModelProviderFactory = DefaultViewModelFactories.getActivityFactory(this);
    return defaultViewModelProviderFactory != null ? defaultViewModelProviderFactory
        : super.getDefaultViewModelProviderFactory();
  }

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Runs before super.onCreate so injected members exist before BaseActivity's creation logic.
    inject();
    super.onCreate(savedInstanceState);
  }
}
