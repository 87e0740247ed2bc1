/*
 * Base class that gives ActivityRecordComplete a lazily created component manager. It injects the
 * activity through that manager before BaseActivity's onCreate runs. It also prefers Hilt's
 * default ViewModel factory when one is available.
 */
package com.obrozo.gradetest.module.recordcomplete;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ActivityRecordComplete extends BaseActivity implements GeneratedComponentManager<Object> {
private volatile ActivityComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  @Override
  public final Object generatedComponent() {
    return setupSystemBar().generatedComponent();
  }

  /**
   * Double-checked locking on a volatile field creates the manager exactly once, even if several
   * threads call this at the same time.
   */
  protected final ActivityComponentManager setupSystemBar() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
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

  /**
   * Casts the generated component to the injector interface and injects this activity into it.
   */
  protected void inject() {
    ((ActivityRecordComplete_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
  }
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Falls back to BaseActivity's factory only when Hilt supplies none.
    ViewModelProvider.Factory defaultFactory =
      DefaultViewModelFactories.getActivityFactory(
      this);
    if (defaultFactory != null) {
      return defaultFactory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Injection runs before super.onCreate, so injected members are set before the base class's
    // creation logic runs.
    inject();
    super.onCreate(savedInstanceState);
  }
}
