/*
 * Hilt component contract that fills the injected fields of DownloadService.
 */
package com.obrozo.gradetest.service;

public interface DownloadService_GeneratedInjector {
  void injectMembers(DownloadService downloadService);
}
