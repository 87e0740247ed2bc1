/*
 * Supplies PreTaskViewModel_AssistedFactory objects through Dagger. get builds a new one on each
 * call with the provider itself, so the repository is resolved only when a view model is made.
 */
package com.obrozo.gradetest.viewmodel;

import com.obrozo.gradetest.repo.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreTaskViewModel_AssistedFactory_Factory implements Factory<PreTaskViewModel_AssistedFactory> {
  private final Provider<ApiRepository> repoProvider;

  public PreTaskViewModel_AssistedFactory_Factory(Provider<ApiRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PreTaskViewModel_AssistedFactory get() {
    return newInstance(repoProvider);
  }

  public static PreTaskViewModel_AssistedFactory newInstance(Provider<ApiRepository> repoProvider) {
    return new PreTaskViewModel_AssistedFactory(repoProvider);
  }
}
