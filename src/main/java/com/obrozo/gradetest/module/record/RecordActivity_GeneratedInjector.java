package com.obrozo.gradetest.module.record;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects RecordActivity's fields.
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface RecordActivity_GeneratedInjector {
  void inject(RecordActivity recordActivity);
}
