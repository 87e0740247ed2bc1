/*
 * Supplies SettingViewModel_AssistedFactory objects to Dagger, handing each one the same
 * ApiRepository provider it was built with.
 */
package com.obrozo.gradetest.viewmodel;

import com.obrozo.gradetest.repo.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingViewModel_AssistedFactory_Factory implements Factory<SettingViewModel_AssistedFactory> {
  private final Provider<ApiRepository> apiRepositoryProvider;

  public SettingViewModel_AssistedFactory_Factory(Provider<ApiRepository> apiRepositoryProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  @Override
  public SettingViewModel_AssistedFactory get() {
    return newInstance(apiRepositoryProvider);
  }

  /**
   * Static form of get, usable without a Factory instance; the provider is passed through
   * unresolved, so the repository is fetched only when create runs.
   */
  public static SettingViewModel_AssistedFactory newInstance(
      Provider<ApiRepository> apiRepositoryProvider) {
    return new SettingViewModel_AssistedFactory(apiRepositoryProvider);
  }
}
