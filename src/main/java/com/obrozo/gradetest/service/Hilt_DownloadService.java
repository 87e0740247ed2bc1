/*
 * Base class between DownloadService and MyIntentService that performs Hilt field injection. A
 * ServiceComponentManager is created lazily, at most once, and its component is exposed through
 * generatedComponent. onCreate injects fields before calling super.onCreate, so apiRepository is
 * ready before the handler thread exists and before any intent reaches onHandleIntent.
 */
package com.obrozo.gradetest.service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_DownloadService extends MyIntentService implements GeneratedComponentManager<Object> {
  private volatile ServiceComponentManager componentManager;

  /**
   * Dedicated monitor, so lazy creation never locks the service object.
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
   * Relies on the generated component implementing DownloadService_GeneratedInjector.
   */
  protected void inject() {
    ((DownloadService_GeneratedInjector) generatedComponent()).injectMembers(UnsafeCasts.<DownloadService>unsafeCast(this));
  }

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
