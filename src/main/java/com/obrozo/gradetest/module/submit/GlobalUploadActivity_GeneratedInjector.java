/*
 * The activity-component entry point that Hilt_GlobalUploadActivity casts its component to; its
 * inject method fills GlobalUploadActivity's injected fields.
 */
package com.obrozo.gradetest.module.submit;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface GlobalUploadActivity_GeneratedInjector {
  void inject(GlobalUploadActivity globalUploadActivity);
}
