/*
 * Declares the method through which Hilt injects an IdAuthCompleteActivity.
 */
package com.obrozo.gradetest.module.auth;

public interface IdAuthCompleteActivity_GeneratedInjector {
  void inject(IdAuthCompleteActivity idAuthCompleteActivity);
}
