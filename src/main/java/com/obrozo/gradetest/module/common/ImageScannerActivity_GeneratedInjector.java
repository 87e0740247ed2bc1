/*
 * Hilt implements this to inject ImageScannerActivity's dependencies.
 */
package com.obrozo.gradetest.module.common;

public interface ImageScannerActivity_GeneratedInjector {
  void injectImageScannerActivity(ImageScannerActivity arg0);
}
