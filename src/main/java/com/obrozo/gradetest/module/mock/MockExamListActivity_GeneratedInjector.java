/*
 * Injection entry point that fills MockExamListActivity's dependencies.
 */
package com.obrozo.gradetest.module.mock;

public interface MockExamListActivity_GeneratedInjector {
  void inject(MockExamListActivity mockExamListActivity);
}
