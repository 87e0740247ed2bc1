/*
 * The activity-component entry point that Hilt_SplashActivity casts its component to; its inject
 * method fills SplashActivity's @Inject fields.
 */
package com.obrozo.gradetest.module.splash;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SplashActivity_GeneratedInjector {
  void inject(SplashActivity splashActivity);
}
