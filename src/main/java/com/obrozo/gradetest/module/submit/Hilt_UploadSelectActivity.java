/*
 * Gives UploadSelectActivity its Hilt activity component and field injection. setupSystemBar
 * lazily builds one ActivityComponentManager, using a lock and a volatile field.
 * generatedComponent returns that manager's component, and onCreate casts the component to
 * UploadSelectActivity_GeneratedInjector and injects fields before calling the base class's
 * onCreate. The default ViewModel factory prefers Hilt's factory.
 */
package com.obrozo.gradetest.module.submit;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_UploadSelectActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  /**
   * volatile, so the unlocked first null check sees a manager that is either null or fully built.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  protected final ActivityComponentManager setupSystemBar() {
    // The check is repeated inside the lock so that threads racing past the first check still
    // create only one manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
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

  protected void injectMembers() {
    ((UploadSelectActivity_GeneratedInjector) generatedComponent()).inject((UploadSelectActivity) UnsafeCasts.unsafeCast(this));
  }

  @Override
  public final Object generatedComponent() {
    return setupSystemBar().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factoryPromise = DefaultViewModelFactories.getActivityFactory(this);
    // Falls back to the base class's factory when Hilt supplies none.
    return factoryPromise != null ? factoryPromise : super.getDefaultViewModelProviderFactory();
  }

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Must come before super.onCreate so that injected fields are ready for the base class's
    // setup.
    injectMembers();
    super.onCreate(savedInstanceState);
  }
}
