package com.obrozo.gradetest.module.pretask;

/**
 * Injection entry point that fills the members of a PreTaskGradeGuideActivity.
 */
public interface PreTaskGradeGuideActivity_GeneratedInjector {
  void inject(PreTaskGradeGuideActivity activity);
}
