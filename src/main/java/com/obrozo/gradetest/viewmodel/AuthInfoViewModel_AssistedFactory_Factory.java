/*
 * Supplies AuthInfoViewModel_AssistedFactory objects to Dagger. It wraps the ApiRepository
 * Provider and passes the provider itself on, so this class never reads a repository from it.
 */
package com.obrozo.gradetest.viewmodel;

import com.obrozo.gradetest.repo.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthInfoViewModel_AssistedFactory_Factory implements Factory<AuthInfoViewModel_AssistedFactory> {
  private final Provider<ApiRepository> repositoryProvider;

  public AuthInfoViewModel_AssistedFactory_Factory(Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AuthInfoViewModel_AssistedFactory get() {
    // Every call makes a new assisted factory; none is cached here.
    return newInstance(repositoryProvider);
  }

  public static AuthInfoViewModel_AssistedFactory newInstance(Provider<ApiRepository> repositoryProvider) {
    return new AuthInfoViewModel_AssistedFactory(repositoryProvider);
  }
}
