/*
 * Supplies AuthByPersonViewModel_AssistedFactory objects to Dagger. The stored ApiRepository
 * Provider is handed on as a Provider, not as a repository, so this class never calls get() on it.
 */
package com.obrozo.gradetest.viewmodel;

import com.obrozo.gradetest.repo.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthByPersonViewModel_AssistedFactory_Factory implements Factory<AuthByPersonViewModel_AssistedFactory> {
  private final Provider<ApiRepository> repositoryProvider;

  public AuthByPersonViewModel_AssistedFactory_Factory(Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AuthByPersonViewModel_AssistedFactory get() {
    // get() and the static newInstance share one construction path, so both give a fresh assisted
    // factory on each call.
    return newInstance(repositoryProvider);
  }

  public static AuthByPersonViewModel_AssistedFactory newInstance(Provider<ApiRepository> repositoryProvider) {
    return new AuthByPersonViewModel_AssistedFactory(repositoryProvider);
  }
}
