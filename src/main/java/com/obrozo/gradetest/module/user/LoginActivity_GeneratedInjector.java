/*
 * Declares the injection method that Hilt_LoginActivity.injectMembers calls after casting the
 * activity component to this type.
 */
package com.obrozo.gradetest.module.user;

public interface LoginActivity_GeneratedInjector {
  void injectLoginActivity(LoginActivity loginActivity);
}
