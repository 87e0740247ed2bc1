package com.obrozo.gradetest;

import com.obrozo.gradetest.module.index.fragment.ExamFragment2_GeneratedInjector;
import com.obrozo.gradetest.module.index.fragment.IndexFragment_GeneratedInjector;
import com.obrozo.gradetest.module.index.fragment.MineFragment_GeneratedInjector;
import com.obrozo.gradetest.module.musicbasic.fragment.EnrollFragment_GeneratedInjector;
import com.obrozo.gradetest.module.musicbasic.fragment.MusicBasicExamFragment_GeneratedInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Per-fragment Hilt component, built from the hosting activity's ActivityC. Each injected fragment
 * must have its injector interface listed here. FragmentEntryPoint supplies the fragments' view
 * model factory.
 */
public abstract class App_HiltComponents$FragmentC implements ExamFragment2_GeneratedInjector,
    IndexFragment_GeneratedInjector, MineFragment_GeneratedInjector,
    EnrollFragment_GeneratedInjector, MusicBasicExamFragment_GeneratedInjector, FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
  /**
   * Obtained through ActivityC's FragmentComponentBuilderEntryPoint.
   */
  interface Builder extends FragmentComponentBuilder {
  }
}
