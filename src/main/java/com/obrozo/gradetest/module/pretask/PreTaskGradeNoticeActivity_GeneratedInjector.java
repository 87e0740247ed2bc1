package com.obrozo.gradetest.module.pretask;

/**
 * Injection entry point that fills the members of a PreTaskGradeNoticeActivity.
 */
public interface PreTaskGradeNoticeActivity_GeneratedInjector {
  void inject(PreTaskGradeNoticeActivity activity);
}
