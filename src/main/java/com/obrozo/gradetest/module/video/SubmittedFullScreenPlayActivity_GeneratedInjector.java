/*
 * Hilt injector that Hilt_SubmittedFullScreenPlayActivity calls for injection.
 */
package com.obrozo.gradetest.module.video;

public interface SubmittedFullScreenPlayActivity_GeneratedInjector {
  void inject(SubmittedFullScreenPlayActivity submittedFullScreenPlayActivity);
}
