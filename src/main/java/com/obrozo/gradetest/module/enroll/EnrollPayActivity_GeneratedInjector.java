/*
 * Declares the single method Hilt's component uses to inject EnrollPayActivity.
 */
package com.obrozo.gradetest.module.enroll;

public interface EnrollPayActivity_GeneratedInjector {
  void injectEnrollPayActivity(EnrollPayActivity enrollPayActivity);
}
