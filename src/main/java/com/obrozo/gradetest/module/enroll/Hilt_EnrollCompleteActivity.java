/*
 * Base class that lets Hilt inject EnrollCompleteActivity. It lazily creates one
 * ActivityComponentManager per activity and exposes its component. In onCreate it injects the
 * subclass before BaseActivity's onCreate runs. It also prefers Hilt's ViewModel factory for this
 * activity and falls back to the superclass factory when Hilt supplies none.
 */
package com.obrozo.gradetest.module.enroll;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_EnrollCompleteActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  private final Object lock = new Object();

  /**
   * Returns the component manager, creating it lazily with double-checked locking.
   */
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

  /**
   * Creates the component manager.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    // The component is cast to this activity's injector interface, which sets the injected fields
    // on the concrete subclass.
    EnrollCompleteActivity_GeneratedInjector _injector = (EnrollCompleteActivity_GeneratedInjector) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    _injector.injectEnrollCompleteActivity((EnrollCompleteActivity) this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(
        this);
    // A null factory means Hilt offers none for this activity, so the superclass default is
    // returned instead.
    if (factory != null) {
      return factory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Injection must come first; moving it after super.onCreate would leave injected fields unset
    // while the superclass's onCreate runs.
    inject();
    super.onCreate(savedInstanceState);
  }
}
