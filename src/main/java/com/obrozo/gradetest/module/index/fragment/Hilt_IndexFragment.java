/*
 * Sits between BaseFragment and IndexFragment and performs Hilt injection. On the first onAttach
 * it wraps the context with FragmentComponentManager and injects through the generated component
 * cast to IndexFragment_GeneratedInjector. The component manager is created once, under a lock, on
 * first use. The layout inflater and the default ViewModel factory are routed through Hilt so
 * inflated views and view models can receive injection.
 */
package com.obrozo.gradetest.module.index.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.base.BaseFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_IndexFragment extends BaseFragment implements GeneratedComponentManager<Object> {
  private ContextWrapper contextWrapper;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Returns the Hilt wrapper rather than the raw context, so before the first onAttach this is
   * null.
   */
  @Override
  public Context getContext() {
    return contextWrapper;
  }

  /**
   * contextWrapper doubles as the injected flag: both onAttach overloads call this, and only the
   * first call creates the wrapper and injects.
   */
  private void injectIfNeeded() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      inject();
    }
  }

  @Override
  public final Object generatedComponent() {
    return initStateResources().generatedComponent();
  }

  /**
   * Double-checked locking on a volatile field; two threads arriving together both see null, but
   * only the first inside the lock creates the manager and the second reuses it.
   */
  protected final FragmentComponentManager initStateResources() {
    if (componentManager == null) {
      synchronized (componentLock) {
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
    ((IndexFragment_GeneratedInjector) generatedComponent()).inject((IndexFragment) UnsafeCasts.unsafeCast(this));
  }

  @CallSuper
  @Override
  public void onAttach( Context context) {
    super.onAttach(context);
    injectIfNeeded();
  }

  @SuppressWarnings("deprecation")
  @CallSuper
  @MainThread
  @Override
  public void onAttach( Activity activity) {
    super.onAttach(activity);
    // Throws when the fragment is attached again to a different activity than the one its wrapper
    // was built from.
    Preconditions.checkState(
        contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    injectIfNeeded();
  }

  @Override
  public  LayoutInflater onGetLayoutInflater( Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public  ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Uses Hilt's factory when it supplies one and falls back to the base fragment's otherwise.
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
    if (factory != null) {
      return factory;
    }
    return super.getDefaultViewModelProviderFactory();
  }
}
