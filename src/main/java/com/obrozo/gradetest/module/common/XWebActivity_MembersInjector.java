/*
 * Assigns the ApiRepository dependency directly into XWebActivity's package-visible apiRepository
 * field.
 */
package com.obrozo.gradetest.module.common;

import com.obrozo.gradetest.repo.ApiRepository;

public final class XWebActivity_MembersInjector {
  public static void injectApiRepository(XWebActivity instance, ApiRepository apiRepository) {
    instance.apiRepository = apiRepository;
  }
}
