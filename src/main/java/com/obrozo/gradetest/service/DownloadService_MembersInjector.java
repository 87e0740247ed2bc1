/*
 * Sets apiRepository by direct field assignment, so that field needs package visibility.
 */
package com.obrozo.gradetest.service;

import com.obrozo.gradetest.repo.ApiRepository;

public final class DownloadService_MembersInjector {

  public static void injectApiRepository(DownloadService instance, ApiRepository apiRepository) {
    instance.apiRepository = apiRepository;
  }
}
