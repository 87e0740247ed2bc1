/*
 * Provides IndexFragmentViewModel_AssistedFactory objects to the injector, wrapping a shared
 * ApiRepository provider.
 */
package com.obrozo.gradetest.viewmodel;

import com.obrozo.gradetest.repo.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IndexFragmentViewModel_AssistedFactory_Factory implements Factory<IndexFragmentViewModel_AssistedFactory> {
  private final Provider<ApiRepository> repositoryProvider;

  public IndexFragmentViewModel_AssistedFactory_Factory(
      Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public IndexFragmentViewModel_AssistedFactory get() {
    // Returns a new assisted factory on every call and hands over the provider unresolved, so the
    // repository is fetched only when create runs.
    return newInstance(repositoryProvider);
  }

  public static IndexFragmentViewModel_AssistedFactory newInstance(
      Provider<ApiRepository> repositoryProvider) {
    return new IndexFragmentViewModel_AssistedFactory(repositoryProvider);
  }
}
