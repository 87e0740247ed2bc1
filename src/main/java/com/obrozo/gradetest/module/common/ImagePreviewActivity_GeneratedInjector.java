/*
 * Hilt implements this to inject ImagePreviewActivity's dependencies.
 */
package com.obrozo.gradetest.module.common;

public interface ImagePreviewActivity_GeneratedInjector {
  void injectImagePreviewActivity(ImagePreviewActivity arg0);
}
