/*
 * Gives LoginActivity an activity component that is created lazily, and injects the activity's
 * members from that component during onCreate. The injection happens before BaseActivity's
 * onCreate runs.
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

abstract class Hilt_LoginActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so that the unlocked null check in setupSystemBar sees a manager that another thread
   * has already published.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Double-checked locking: the second test under componentManagerLock stops two threads that both
   * saw null from each creating a manager.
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
   * Creates the manager. Because of the double check in setupSystemBar, this runs at most once per
   * instance.
   */
  protected ActivityComponentManager registerHomeWatcher() {
    return new ActivityComponentManager(this);
  }

  /**
   * Gets the component through generatedComponent, casts it to the login injector and passes this
   * activity to injectLoginActivity.
   */
  protected void injectMembers() {
    LoginActivity_GeneratedInjector injector = ((LoginActivity_GeneratedInjector) generatedComponent());
    LoginActivity_GeneratedInjector _injector = injector;
    LoginActivity user_LoginActivity = UnsafeCasts.unsafeCast(this);
    _injector.injectLoginActivity(user_LoginActivity);
  }

  @Override
  public final Object generatedComponent() {
    return setupSystemBar().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
    // When DefaultViewModelFactories returns null, the superclass default factory is used instead.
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
