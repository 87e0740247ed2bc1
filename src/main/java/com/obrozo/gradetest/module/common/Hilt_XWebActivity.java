package com.obrozo.gradetest.module.common;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for XWebActivity. It supplies the activity component and injects the activity before
 * super.onCreate runs.
 */
abstract class Hilt_XWebActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  private final Object lock = new Object();

  /**
   * Provides the ActivityComponentManager which manages the component lifecycle for this
   * Activity.
   *
   * @return ActivityComponentManager The component manager for this Activity.
   */
  protected final ActivityComponentManager setupSystemBar() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // null check under the lock ensures registerHomeWatcher runs at most once per instance.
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
   * Creates a new ActivityComponentManager.
   *
   * This method is invoked if componentManager is null. This method must be overwritten if a
   * subclass needs to create a custom componentManager.
   */
  protected ActivityComponentManager registerHomeWatcher() {
    return new ActivityComponentManager(this);
  }

  /**
   * The object from generatedComponent() must implement the injector interface, or this cast
   * fails.
   */
  protected void inject() {
    ((XWebActivity_GeneratedInjector) generatedComponent()).inject((XWebActivity) UnsafeCasts.unsafeCast(this));
  }

  @Override
  public final Object generatedComponent() {
    return setupSystemBar().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory defaultFactory = DefaultViewModelFactories.getActivityFactory(this);
    // The superclass factory is used only when no activity factory is available.
    if (defaultFactory != null) {
      return defaultFactory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  @Override
  @CallSuper
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Injection comes first so injected fields are set before any superclass onCreate code reads
    // them.
    inject();
    super.onCreate(savedInstanceState);
  }
}
