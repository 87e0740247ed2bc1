/*
 * Dagger factory that builds a new ChangePwdViewModel_AssistedFactory on each get call, handing it
 * the stored ApiRepository provider itself rather than a repository taken from it.
 */
package com.obrozo.gradetest.viewmodel;

import com.obrozo.gradetest.repo.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangePwdViewModel_AssistedFactory_Factory implements Factory<ChangePwdViewModel_AssistedFactory> {
  private final Provider<ApiRepository> repositoryProvider;

  public ChangePwdViewModel_AssistedFactory_Factory(
      Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ChangePwdViewModel_AssistedFactory get() {
    return newInstance(repositoryProvider);
  }

  /**
   * Static entry point that get delegates to; nothing is cached, so each call yields a new
   * instance.
   */
  public static ChangePwdViewModel_AssistedFactory newInstance(
      Provider<ApiRepository> repositoryProvider) {
    return new ChangePwdViewModel_AssistedFactory(repositoryProvider);
  }
}
