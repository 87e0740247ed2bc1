/*
 * Base class between DownloadPublicOssFileService and MyIntentService that performs Hilt field
 * injection. getComponentManager builds a ServiceComponentManager on first use with double-checked
 * locking on the volatile field, and generatedComponent exposes that manager's component. onCreate
 * calls inject before super.onCreate, so apiRepository is set before MyIntentService starts its
 * handler thread and before any intent is handled.
 */
package com.obrozo.gradetest.service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_DownloadPublicOssFileService extends MyIntentService implements GeneratedComponentManager<Object> {
  private volatile ServiceComponentManager componentManager;

  /**
   * Dedicated monitor, so creating the manager does not lock on the service object itself.
   */
  private final Object componentLock = new Object();

  /**
   * @return the Hilt-generated GeneratedComponentManager for this service.
   */
  protected final ServiceComponentManager getComponentManager() {
    // Created lazily, at most once, under the lock.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates an instance of the Hilt-generated GeneratedComponentManager for this service.
   */
  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * The cast works only because the generated component implements the service's injector
   * interface.
   */
  protected void inject() {
    ((DownloadPublicOssFileService_GeneratedInjector) generatedComponent()).injectMembers(UnsafeCasts.<DownloadPublicOssFileService>unsafeCast(this));
  }

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
