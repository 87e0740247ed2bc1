/*
 * Supplies MyInformationViewModel_AssistedFactory objects through Dagger. get builds a new one on
 * each call and hands over the provider itself, so the repository is resolved only when a view
 * model is created.
 */
package com.obrozo.gradetest.viewmodel;

import com.obrozo.gradetest.repo.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyInformationViewModel_AssistedFactory_Factory implements Factory<MyInformationViewModel_AssistedFactory> {
  private final Provider<ApiRepository> repoProvider;

  public MyInformationViewModel_AssistedFactory_Factory(Provider<ApiRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public MyInformationViewModel_AssistedFactory get() {
    return newInstance(repoProvider);
  }

  public static MyInformationViewModel_AssistedFactory newInstance(
      Provider<ApiRepository> repoProvider) {
    return new MyInformationViewModel_AssistedFactory(repoProvider);
  }
}
