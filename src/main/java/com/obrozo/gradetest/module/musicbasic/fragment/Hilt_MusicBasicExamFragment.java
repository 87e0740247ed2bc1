/*
 * Hilt base for MusicBasicExamFragment, keeping one FragmentComponentManager per fragment and
 * injecting the fragment on its first attach. Either form of onAttach runs injectIfNecessary,
 * which sets contextWrapper before calling inject, so a second attach neither re-wraps nor
 * re-injects. inject reaches the component through initStateResources and casts it to
 * MusicBasicExamFragment_GeneratedInjector. Both getContext and the layout inflater use the Hilt
 * fragment context wrapper. The default view model factory is Hilt's when one exists, else the
 * superclass's.
 */
package com.obrozo.gradetest.module.musicbasic.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.base.BaseVMFragment;
import com.obrozo.gradetest.viewmodel.AbsViewModel;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_MusicBasicExamFragment<T extends AbsViewModel> extends BaseVMFragment<T> implements GeneratedComponentManager<Object> {
  /**
   * Set once, on first attach, from the superclass context; getContext returns this field, so it
   * yields null until then.
   */
  private ContextWrapper contextWrapper;

  private volatile FragmentComponentManager componentManager;

  private final Object lock = new Object();

  private void injectIfNecessary() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      inject();
     }
   }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public Context getContext() {
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
    if (factory != null) {
      return factory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  /**
   * Checks the field once without the lock and again inside it, so at most one manager is created
   * even when callers race.
   */
  protected final FragmentComponentManager initStateResources() {
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
         }
       }
     }
    return componentManager;
   }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
   }

  protected void inject() {
    ((MusicBasicExamFragment_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<MusicBasicExamFragment>unsafeCast(this));
   }

  @Override
  public final Object generatedComponent() {
    return initStateResources().generatedComponent();
   }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    injectIfNecessary();
   }

  // Rejects attaching again to a different activity.
  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Allows the first attach; after that, only a re-attach whose activity, found from
    // contextWrapper, is the very activity passed in succeeds, and any other throws.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.", new Object[] {});
    injectIfNecessary();
   }
 }
