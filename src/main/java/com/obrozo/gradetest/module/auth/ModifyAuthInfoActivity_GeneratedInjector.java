/*
 * Declares the method through which Hilt injects a ModifyAuthInfoActivity.
 */
package com.obrozo.gradetest.module.auth;

public interface ModifyAuthInfoActivity_GeneratedInjector {
  void inject(ModifyAuthInfoActivity modifyAuthInfoActivity);
}
