/*
 * Hilt base for SubmittedFullScreenPlayActivity, extending BaseActivity. It lazily builds one
 * ActivityComponentManager and injects through the matching injector interface before the rest of
 * onCreate. It also provides Hilt's ViewModel factory when one exists.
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

abstract class Hilt_SubmittedFullScreenPlayActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  /**
   * Read without the lock first. The volatile write makes a manager built by another thread
   * visible here, and the second null check inside the lock prevents a second build.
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
   * Both casts are unchecked, so this relies on the component implementing the injector and on
   * this being the concrete subclass.
   */
  protected void injectActivity() {
    ((SubmittedFullScreenPlayActivity_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<SubmittedFullScreenPlayActivity>unsafeCast(this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory defaultFactory = DefaultViewModelFactories.getActivityFactory(this);
    // A null Hilt factory means the superclass factory is used.
    return defaultFactory != null ? defaultFactory : super.getDefaultViewModelProviderFactory();
  }

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // The subclass reads its record before calling this, so the record is already set when
    // injection and BaseActivity creation run.
    injectActivity();
    super.onCreate(savedInstanceState);
  }
}
