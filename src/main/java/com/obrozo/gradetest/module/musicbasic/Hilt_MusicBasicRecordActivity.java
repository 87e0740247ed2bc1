/*
 * Hilt base for MusicBasicRecordActivity, placed above MusicBasicBaseRecordActivity. syncRecord
 * creates the ActivityComponentManager, which getComponentManager builds once under a lock.
 * initExamRecord injects this activity through that component, and onCreate calls it before
 * super.onCreate. The default view model factory prefers Hilt's activity factory.
 */
package com.obrozo.gradetest.module.musicbasic;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_MusicBasicRecordActivity extends MusicBasicBaseRecordActivity implements GeneratedComponentManager<Object> {
  /**
   * volatile plus componentLock give double-checked creation of a single manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  protected final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = syncRecord();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager; getComponentManager calls it at most once while holding the
   * lock.
   */
  protected ActivityComponentManager syncRecord() {
    return new ActivityComponentManager(this);
  }

  /**
   * Despite its name, this performs the injection through the MusicBasicRecordActivity injector.
   */
  protected void initExamRecord() {
    ((MusicBasicRecordActivity_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<MusicBasicRecordActivity>unsafeCast(this));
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
    // Injection runs before super.onCreate, so injected fields such as the base class's
    // apiRepository are set before its setup code runs.
    initExamRecord();
    super.onCreate(savedInstanceState);
  }
}
