/*
 * Hilt component contract that fills the injected fields of DownloadPublicOssFileService.
 */
package com.obrozo.gradetest.service;

public interface DownloadPublicOssFileService_GeneratedInjector {
  void injectMembers(DownloadPublicOssFileService downloadPublicOssFileService);
}
