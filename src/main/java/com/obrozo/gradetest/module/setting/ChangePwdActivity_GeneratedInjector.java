/*
 * Declares the entry point Hilt uses to inject a ChangePwdActivity.
 */
package com.obrozo.gradetest.module.setting;

public interface ChangePwdActivity_GeneratedInjector {
  void inject(ChangePwdActivity changePwdActivity);
}
