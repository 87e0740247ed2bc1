/*
 * Hilt base for MusicBasicGradeActivity2. It creates a single ActivityComponentManager on first
 * use and injects the activity through it before super.onCreate runs. The view model factory comes
 * from Hilt's activity factory when available and otherwise from BaseVMActivity.
 */
package com.obrozo.gradetest.module.musicbasic;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.base.BaseVMActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_MusicBasicGradeActivity2 extends BaseVMActivity implements GeneratedComponentManager<Object> {
  /**
   * Read without locking once set; volatile makes the value published inside the synchronized
   * block visible to other threads.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Checks the field again inside the lock, so two racing callers still get one manager.
   */
  protected final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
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
   * Casts the component to the MusicBasicGradeActivity2 injector and injects this object through
   * it.
   */
  protected void inject() {
    ((MusicBasicGradeActivity2_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<MusicBasicGradeActivity2>unsafeCast(this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory newFactory = DefaultViewModelFactories.getActivityFactory(this);
    if (newFactory != null) {
      return newFactory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  @Override
  @CallSuper
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Must come before super.onCreate so dependencies exist before base setup.
    inject();
    super.onCreate(savedInstanceState);
  }
}
