/*
 * Declares the hook that injects dependencies into an XWebActivity instance.
 */
package com.obrozo.gradetest.module.common;

public interface XWebActivity_GeneratedInjector {
  void inject(XWebActivity xWebActivity);
}
