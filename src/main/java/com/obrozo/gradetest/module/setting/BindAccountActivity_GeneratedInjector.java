/*
 * Contract the Hilt base class calls to inject BindAccountActivity.
 */
package com.obrozo.gradetest.module.setting;

public interface BindAccountActivity_GeneratedInjector {
  void inject(BindAccountActivity bindAccountActivity);
}
