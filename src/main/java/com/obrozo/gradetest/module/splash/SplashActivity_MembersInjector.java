/*
 * Assigns the ApiRepository to SplashActivity's apiRepository field, which works only because that
 * field is package-private rather than private.
 */
package com.obrozo.gradetest.module.splash;

import com.obrozo.gradetest.repo.ApiRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SplashActivity_MembersInjector {
  public static void injectApiRepository(SplashActivity instance, ApiRepository apiRepository) {
    instance.apiRepository = apiRepository;
  }
}
