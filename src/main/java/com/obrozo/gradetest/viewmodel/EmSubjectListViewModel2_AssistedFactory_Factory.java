/*
 * Dagger factory that creates a new EmSubjectListViewModel2_AssistedFactory on each get call,
 * passing the stored ApiRepository provider on unresolved, so a repository is only taken when a
 * view model is created.
 */
package com.obrozo.gradetest.viewmodel;

import com.obrozo.gradetest.repo.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmSubjectListViewModel2_AssistedFactory_Factory implements Factory<EmSubjectListViewModel2_AssistedFactory> {
  private final Provider<ApiRepository> repositoryProvider;

  public EmSubjectListViewModel2_AssistedFactory_Factory(
      Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public EmSubjectListViewModel2_AssistedFactory get() {
    return newInstance(repositoryProvider);
  }

  /**
   * Static entry point used by get; it can reach the package-private constructor because both
   * classes share a package.
   */
  public static EmSubjectListViewModel2_AssistedFactory newInstance(
      Provider<ApiRepository> repositoryProvider) {
    return new EmSubjectListViewModel2_AssistedFactory(repositoryProvider);
  }
}
