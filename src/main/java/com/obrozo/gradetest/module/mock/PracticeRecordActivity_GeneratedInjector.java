/*
 * Injection entry point that fills PracticeRecordActivity's dependencies.
 */
package com.obrozo.gradetest.module.mock;

public interface PracticeRecordActivity_GeneratedInjector {
  void inject(PracticeRecordActivity practiceRecordActivity);
}
