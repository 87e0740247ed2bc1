/*
 * Gives RegisterActivity an activity component that is created lazily, and injects the activity's
 * members from that component. Injection runs first in onCreate, so injected members are set
 * before BaseActivity's onCreate runs.
 */
package com.obrozo.gradetest.module.user;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_RegisterActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so that a manager assigned inside the lock is visible to threads that take the
   * unlocked fast path in setupSystemBar.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * The null test is repeated inside the lock so that two threads racing past the first test still
   * end up sharing one manager.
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

  /**
   * Manager factory. setupSystemBar calls it at most once per instance.
   */
  protected ActivityComponentManager registerHomeWatcher() {
    return new ActivityComponentManager(this);
  }

  /**
   * Casts the activity component to the register injector and hands it this activity through
   * inject.
   */
  protected void injectMembers() {
    RegisterActivity_GeneratedInjector injector = ((RegisterActivity_GeneratedInjector) generatedComponent());
    RegisterActivity_GeneratedInjector _injector = injector;
    RegisterActivity user_RegisterActivity = UnsafeCasts.unsafeCast(this);
    _injector.inject(user_RegisterActivity);
  }

  @Override
  public final Object generatedComponent() {
    return setupSystemBar().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
    // Returns the component-supplied ViewModel factory when there is one, and otherwise the
    // superclass default.
    if (factory != null) {
      return factory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle bundle) {
    injectMembers();
    super.onCreate(bundle);
  }
}
