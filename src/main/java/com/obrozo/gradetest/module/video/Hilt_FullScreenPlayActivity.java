/*
 * Hilt base between BaseActivity and FullScreenPlayActivity. It creates the activity's component
 * manager lazily and injects the activity at the start of onCreate. It also supplies Hilt's
 * default ViewModel factory.
 */
package com.obrozo.gradetest.module.video;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_FullScreenPlayActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  /**
   * volatile together with the lock gives double-checked creation, so at most one manager is built
   * even if threads race.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object lock = new Object();

  protected final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (lock) {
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

  /**
   * The component is cast to the injector interface, and the activity is cast to its concrete
   * subclass without a check.
   */
  protected void injectActivity() {
    ((FullScreenPlayActivity_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<FullScreenPlayActivity>unsafeCast(this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory defaultFactory = DefaultViewModelFactories.getActivityFactory(this);
    // Falls back to the superclass factory when Hilt provides none.
    return defaultFactory != null ? defaultFactory : super.getDefaultViewModelProviderFactory();
  }

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Injection runs before super.onCreate, so injected members exist during BaseActivity's
    // creation. Subclasses must call this method through super.
    injectActivity();
    super.onCreate(savedInstanceState);
  }
}
