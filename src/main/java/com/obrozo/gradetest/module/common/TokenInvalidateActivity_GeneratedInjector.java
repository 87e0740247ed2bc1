/*
 * Declares one method that injects dependencies into a TokenInvalidateActivity.
 */
package com.obrozo.gradetest.module.common;

public interface TokenInvalidateActivity_GeneratedInjector {
  void inject(TokenInvalidateActivity tokenInvalidateActivity);
}
