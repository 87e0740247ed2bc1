/*
 * Hilt injector that Hilt_FullScreenPlayActivity calls for injection.
 */
package com.obrozo.gradetest.module.video;

public interface FullScreenPlayActivity_GeneratedInjector {
  void inject(FullScreenPlayActivity fullScreenPlayActivity);
}
