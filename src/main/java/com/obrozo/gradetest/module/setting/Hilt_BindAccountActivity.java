/*
 * Adds Hilt field injection to BindAccountActivity: onCreate runs inject first, inject gets the
 * activity component from a lazily built ActivityComponentManager and passes this activity to its
 * BindAccountActivity_GeneratedInjector view, and the default ViewModel factory prefers Hilt's.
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

abstract class Hilt_BindAccountActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile, so a thread that reads it as non-null outside the lock also sees a fully built
   * manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  protected final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Checked again under the lock so that two racing callers cannot each build a manager.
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
    ((BindAccountActivity_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<BindAccountActivity>unsafeCast(this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
    // Null means Hilt supplies no factory for this activity, so the inherited factory is used
    // instead.
    if (factory != null) {
      return factory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Injection runs before super.onCreate, so injected fields are already set when the
    // BaseActivity setup runs.
    inject();
    super.onCreate(savedInstanceState);
  }
}
