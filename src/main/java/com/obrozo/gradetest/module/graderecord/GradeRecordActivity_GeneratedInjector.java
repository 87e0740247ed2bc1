/*
 * Declares the single injection entry point, which Hilt_GradeRecordActivity.inject calls on the
 * activity component.
 */
package com.obrozo.gradetest.module.graderecord;

public interface GradeRecordActivity_GeneratedInjector {
  void injectActivity(GradeRecordActivity activity);
}
