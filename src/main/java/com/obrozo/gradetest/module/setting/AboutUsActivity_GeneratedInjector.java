/*
 * Contract the Hilt base class calls to inject AboutUsActivity.
 */
package com.obrozo.gradetest.module.setting;

public interface AboutUsActivity_GeneratedInjector {
  void inject(AboutUsActivity aboutUsActivity);
}
