/*
 * Contract the Hilt base class calls to inject AccountAndSecurityActivity.
 */
package com.obrozo.gradetest.module.setting;

public interface AccountAndSecurityActivity_GeneratedInjector {
  void inject(AccountAndSecurityActivity accountAndSecurityActivity);
}
