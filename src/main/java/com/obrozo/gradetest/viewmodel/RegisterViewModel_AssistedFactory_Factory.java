/*
 * A Dagger Factory that yields RegisterViewModel_AssistedFactory objects from a stored
 * ApiRepository Provider. Neither get nor the static method resolves the Provider, so the
 * repository is looked up only when a RegisterViewModel is created.
 */
package com.obrozo.gradetest.viewmodel;

import com.obrozo.gradetest.repo.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The Factory for RegisterViewModel_AssistedFactory.
 */
public final class RegisterViewModel_AssistedFactory_Factory implements Factory<RegisterViewModel_AssistedFactory> {
  private final Provider<ApiRepository> apiRepositoryProvider;

  public RegisterViewModel_AssistedFactory_Factory(Provider<ApiRepository> apiRepositoryProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  /**
   * Returns a new factory on every call; nothing is cached.
   */
  public RegisterViewModel_AssistedFactory get() {
    return new RegisterViewModel_AssistedFactory(apiRepositoryProvider);
  }

  /**
   * Static counterpart of get that builds the factory from a Provider the caller supplies.
   */
  public static RegisterViewModel_AssistedFactory newRegisterViewModel_AssistedFactory(Provider<ApiRepository> apiRepositoryProvider) {
    return new RegisterViewModel_AssistedFactory(apiRepositoryProvider);
  }
}
