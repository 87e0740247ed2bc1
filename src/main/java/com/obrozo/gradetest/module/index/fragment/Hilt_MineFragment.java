/*
 * Connects MineFragment to Hilt dependency injection. On the first attach it wraps the host
 * context in a Hilt fragment context and injects the fragment's members through the component's
 * injector interface. One lazily created component manager serves generatedComponent, member
 * injection and the view-model factory lookup. getContext and the layout inflater both hand out
 * Hilt-wrapped contexts, so inflated views and callers can reach the fragment's component.
 * getContext returns null until onAttach has run.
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

import com.obrozo.gradetest.base.BaseVMFragment;
import com.obrozo.gradetest.viewmodel.AbsViewModel;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_MineFragment<T extends AbsViewModel> extends BaseVMFragment<T> implements GeneratedComponentManager<Object> {
    /**
     * Set once, on the first attach; being non-null marks the fragment as already injected, so
     * injectMembers runs at most once per instance.
     */
    private ContextWrapper componentContext;
    /**
     * volatile so the unlocked first check in componentManager sees a fully built manager created
     * on another thread.
     */
    private volatile FragmentComponentManager cachedComponentManager;
    private final Object componentManagerLock = new Object();

    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectMembers();
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory comes first so view models with injected constructors can be
        // built; the base class's factory is used only when Hilt supplies none.
        ViewModelProvider.Factory createFactory = DefaultViewModelFactories.getFragmentFactory(this);
        if (createFactory != null) {
            return createFactory;
        }
        return super.getDefaultViewModelProviderFactory();
    }

    /**
     * Double-checked locking: the outer check skips the lock once a manager exists, and the inner
     * check stops two threads that both saw null from each creating a manager.
     */
    protected final FragmentComponentManager componentManager() {
        if (this.cachedComponentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.cachedComponentManager == null) {
                    this.cachedComponentManager = createComponentManager();
                }
            }
        }
        return this.cachedComponentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectMembers() {
        // The component must implement MineFragment_GeneratedInjector; if it does not, this cast
        // throws ClassCastException during attach.
        MineFragment_GeneratedInjector injector = (MineFragment_GeneratedInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        injector.inject((MineFragment) this);
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Wraps the base inflater's context so views inflated for this fragment resolve the same
        // Hilt component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    @MainThread
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        boolean sameContext = true;
        // When a wrapper already exists, its activity must be the one now attaching. A different
        // activity means this instance moved to a new host, and checkState throws
        // IllegalStateException instead of keeping the old injections.
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameContext = false;
        }
        Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.", new Object[0]);
        ensureComponentContext();
    }
}
