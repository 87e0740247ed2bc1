package com.obrozo.gradetest.module.record;

import com.obrozo.gradetest.repo.ApiRepository;

public final class BaseRecordActivity_MembersInjector {
  /**
   * Writes the package-private apiRepository field directly. It is called during member injection.
   */
  public static void injectApiRepository(BaseRecordActivity instance, ApiRepository apiRepository) {
    instance.apiRepository = apiRepository;
  }
}
