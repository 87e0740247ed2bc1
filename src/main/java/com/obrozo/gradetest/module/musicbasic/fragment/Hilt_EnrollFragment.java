/*
 * Hilt base for EnrollFragment. It wraps the fragment's context and layout inflater in Hilt's
 * fragment context wrapper, lazily builds one FragmentComponentManager, and injects the fragment
 * once, on first attach. Either onAttach overload calls injectIfNecessary, which creates
 * contextWrapper and then calls inject through the EnrollFragment_GeneratedInjector view of the
 * component. getDefaultViewModelProviderFactory prefers Hilt's fragment factory so that view
 * models can be injected.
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

abstract class Hilt_EnrollFragment<T extends AbsViewModel> extends BaseVMFragment<T> implements GeneratedComponentManager<Object> {
  /**
   * Null until the first attach; it doubles as the already-injected flag, and getContext returns
   * it, so getContext is null before attach.
   */
  private ContextWrapper contextWrapper;

  /**
   * Volatile plus the lock gives double-checked creation in initStateResources, so concurrent
   * callers get the same manager.
   */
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
    // Wraps the inflater's context too, so views this fragment inflates see the Hilt fragment
    // context.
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
    ((EnrollFragment_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<EnrollFragment>unsafeCast(this));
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
    // The first attach passes because contextWrapper is null; later attaches pass only when the
    // wrapper's activity is the same instance.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.", new Object[] {});
    injectIfNecessary();
   }
 }
