/*
 * Supplies dependency injection through Hilt for the activity that modifies auth info. onCreate
 * calls inject, which takes the generated component from a lazily built ActivityComponentManager,
 * casts it to the generated injector and fills the subclass's fields. generatedComponent reads
 * from that same shared manager, and ViewModels default to Hilt's activity factory.
 */
package com.obrozo.gradetest.module.auth;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ModifyAuthInfoActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so a thread that sees it non-null in the unlocked check also sees a fully built
   * manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object lock = new Object();

  // Lazily creates the component manager with double-checked locking.
  protected final ActivityComponentManager setupSystemBar() {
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
   * @return The component manager used to access the Hilt generated components.
   */
  protected ActivityComponentManager registerHomeWatcher() {
    // Overridable hook; setupSystemBar calls it at most once per instance, under the lock.
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    // The component must implement the generated injector interface, or this cast throws
    // ClassCastException.
    ModifyAuthInfoActivity_GeneratedInjector injector = (ModifyAuthInfoActivity_GeneratedInjector) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    injector.inject((ModifyAuthInfoActivity) this);
  }

  @Override
  public final Object generatedComponent() {
    return setupSystemBar().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
    // A null factory from Hilt falls back to the base activity's factory.
    if (factory != null) {
      return factory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Injection runs before super.onCreate so injected fields are ready for code the base class
    // runs during creation.
    inject();
    super.onCreate(savedInstanceState);
  }
}
