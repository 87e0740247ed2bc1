/*
 * Declares the method Hilt uses to inject dependencies into RegisterActivity.
 */
package com.obrozo.gradetest.module.user;

public interface RegisterActivity_GeneratedInjector {
  void inject(RegisterActivity registerActivity);
}
