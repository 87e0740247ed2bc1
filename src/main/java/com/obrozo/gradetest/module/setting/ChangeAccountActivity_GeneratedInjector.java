/*
 * Declares the method through which Hilt injects a ChangeAccountActivity's dependencies.
 */
package com.obrozo.gradetest.module.setting;

public interface ChangeAccountActivity_GeneratedInjector {
  void inject(ChangeAccountActivity changeAccountActivity);
}
