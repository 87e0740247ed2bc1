/*
 * A base Application that builds the app-wide dependency component through
 * ApplicationComponentManager, using the supplier declared below, and injects the App subclass
 * during onCreate. generatedComponent returns the component that the manager provides.
 */
package com.obrozo.gradetest;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_App extends Application implements GeneratedComponentManager<Object> {
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          DaggerApp_HiltComponents_ApplicationC.Builder builder = DaggerApp_HiltComponents_ApplicationC.builder();
          // The context module receives this application, so bindings that need the application
          // context can obtain it from the component.
          builder.applicationContextModule(new ApplicationContextModule(Hilt_App.this));
          return builder.build();
        }
      });

  protected final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection happens before super.onCreate, so App's injected fields are already filled when
    // App.onCreate continues after its super call.
    App_GeneratedInjector injector = (App_GeneratedInjector) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    injector.inject((App) this);
    super.onCreate();
  }
}
