/*
 * Supplies WebViewModel_AssistedFactory objects to Dagger, handing each one the same ApiRepository
 * provider it was built with.
 */
package com.obrozo.gradetest.viewmodel;

import com.obrozo.gradetest.repo.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebViewModel_AssistedFactory_Factory implements Factory<WebViewModel_AssistedFactory> {
  private final Provider<ApiRepository> apiRepositoryProvider;

  public WebViewModel_AssistedFactory_Factory(Provider<ApiRepository> apiRepositoryProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  @Override
  public WebViewModel_AssistedFactory get() {
    return newInstance(apiRepositoryProvider);
  }

  /**
   * Static form of get, usable without a Factory instance; the provider is passed through
   * unresolved, so the repository is fetched only when create runs.
   */
  public static WebViewModel_AssistedFactory newInstance(
      Provider<ApiRepository> apiRepositoryProvider) {
    return new WebViewModel_AssistedFactory(apiRepositoryProvider);
  }
}
