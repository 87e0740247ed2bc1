/*
 * Supplies dependency injection through Hilt for the my-information activity. onCreate calls
 * inject, which takes the generated component from a lazily built ActivityComponentManager, casts
 * it to the generated injector and fills the subclass's fields. generatedComponent reads from that
 * same shared manager, and ViewModels default to Hilt's activity factory.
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

abstract class Hilt_MyInformationActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so the double-checked read in setupSystemBar never returns a partly constructed
   * manager to another thread.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object lock = new Object();

  // Lazily creates the component manager with double-checked locking.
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
   * @return The component manager used to access the Hilt generated components.
   */
  protected ActivityComponentManager registerHomeWatcher() {
    // setupSystemBar calls this at most once per instance, while holding the lock, and caches the
    // result.
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    // The cast fails with ClassCastException if the component does not implement this activity's
    // generated injector.
    MyInformationActivity_GeneratedInjector injector = (MyInformationActivity_GeneratedInjector) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    injector.inject((MyInformationActivity) this);
  }

  @Override
  public final Object generatedComponent() {
    return setupSystemBar().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
    // When Hilt supplies no factory, the base activity's factory is used instead.
    if (factory != null) {
      return factory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Fields are injected before super.onCreate so the base class can use them while creating the
    // activity.
    inject();
    super.onCreate(savedInstanceState);
  }
}
