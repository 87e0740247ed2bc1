/*
 * Hilt entry point through which the fragment component injects dependencies into
 * MusicBasicExamFragment.
 */
package com.obrozo.gradetest.module.musicbasic.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MusicBasicExamFragment_GeneratedInjector {
  void inject(MusicBasicExamFragment musicBasicExamFragment);
}
