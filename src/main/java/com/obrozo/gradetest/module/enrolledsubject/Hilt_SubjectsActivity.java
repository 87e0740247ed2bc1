/*
 * Wires SubjectsActivity into a Hilt activity component. onCreate injects first, pulling the
 * component through a lazily created, lock-guarded manager. ViewModel lookups prefer the Hilt
 * factory over the inherited one.
 */
package com.obrozo.gradetest.module.enrolledsubject;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_SubjectsActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  /**
   * Double-checked locking: the volatile field lets later calls skip the lock, and the second null
   * check inside stops two threads that both saw null from creating two managers.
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

  protected ActivityComponentManager registerHomeWatcher() {
    return new ActivityComponentManager(this);
  }

  protected void injectDependencies() {
    // Throws ClassCastException if the built component does not implement the generated injector
    // for this activity.
    SubjectsActivity_GeneratedInjector injector = (SubjectsActivity_GeneratedInjector) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    injector.inject((SubjectsActivity) this);
  }

  @Override
  public final Object generatedComponent() {
    return setupSystemBar().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);

    // Falls back to the inherited factory when Hilt supplies none.
    if (factory != null) {
      return factory;
    }

    return super.getDefaultViewModelProviderFactory();
  }

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle bundle) {
    // Injection runs before super.onCreate so injected fields are already set during any
    // base-class setup.
    injectDependencies();
    super.onCreate(bundle);

  }


  private final Object componentLock = new Object();
}
