package com.obrozo.gradetest.module.musicbasic;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects MusicBasicRecordActivity's fields.
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MusicBasicRecordActivity_GeneratedInjector {
  void inject(MusicBasicRecordActivity musicBasicRecordActivity);
}
