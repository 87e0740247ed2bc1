/*
 * Supplies IndexViewModel_AssistedFactory objects to the injector, built around one ApiRepository
 * provider.
 */
package com.obrozo.gradetest.viewmodel;

import com.obrozo.gradetest.repo.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IndexViewModel_AssistedFactory_Factory implements Factory<IndexViewModel_AssistedFactory> {
  private final Provider<ApiRepository> repositoryProvider;

  public IndexViewModel_AssistedFactory_Factory(Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public IndexViewModel_AssistedFactory get() {
    // Builds a new assisted factory per call and passes the provider itself, so repositories are
    // resolved later in create.
    return newInstance(repositoryProvider);
  }

  public static IndexViewModel_AssistedFactory newInstance(
      Provider<ApiRepository> repositoryProvider) {
    return new IndexViewModel_AssistedFactory(repositoryProvider);
  }
}
