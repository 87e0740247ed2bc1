/*
 * Declares the single method Hilt's component uses to inject EnrollCompleteActivity.
 */
package com.obrozo.gradetest.module.enroll;

public interface EnrollCompleteActivity_GeneratedInjector {
  void injectEnrollCompleteActivity(EnrollCompleteActivity enrollCompleteActivity);
}
