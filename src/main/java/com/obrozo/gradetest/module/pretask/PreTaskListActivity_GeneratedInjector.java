package com.obrozo.gradetest.module.pretask;

/**
 * Injection entry point that fills the members of a PreTaskListActivity.
 */
public interface PreTaskListActivity_GeneratedInjector {
  void inject(PreTaskListActivity activity);
}
