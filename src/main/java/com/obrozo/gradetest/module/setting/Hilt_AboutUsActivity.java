/*
 * Supplies Hilt injection to AboutUsActivity. In onCreate it lazily creates one
 * ActivityComponentManager, takes its component, casts it to AboutUsActivity_GeneratedInjector and
 * injects the activity before BaseActivity's onCreate runs. It also prefers Hilt's view model
 * factory over the inherited one.
 */
package com.obrozo.gradetest.module.setting;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_AboutUsActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  // lazy-init
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Provides the ActivityComponentManager which is used to create the ActivityComponent.
   */
  protected ActivityComponentManager registerHomeWatcher() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return setupSystemBar().generatedComponent();
  }

  /**
   * Double-checked locking on the volatile field yields a single manager even if several threads
   * call this at once; later calls return the cached instance without locking.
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

  /**
   * Inject the Hilt component.
   */
  protected void inject() {
    AboutUsActivity_GeneratedInjector component = (AboutUsActivity_GeneratedInjector) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    component.inject(((AboutUsActivity) this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // A null Hilt factory falls back to BaseActivity's default factory.
    ViewModelProvider.Factory hiltFactory = DefaultViewModelFactories.getActivityFactory(this);
    if (hiltFactory != null) {
      return hiltFactory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  @Override
  @CallSuper
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Injection comes before super.onCreate, so injected fields are already set when
    // BaseActivity's creation code runs.
    inject();
    super.onCreate(savedInstanceState);
  }
}
