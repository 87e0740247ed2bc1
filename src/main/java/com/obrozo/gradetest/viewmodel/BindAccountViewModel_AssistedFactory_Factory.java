/*
 * Supplies BindAccountViewModel_AssistedFactory objects to Dagger. The ApiRepository Provider
 * given at construction is kept and handed on unchanged; the repository itself is never fetched in
 * this class.
 */
package com.obrozo.gradetest.viewmodel;

import com.obrozo.gradetest.repo.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BindAccountViewModel_AssistedFactory_Factory implements Factory<BindAccountViewModel_AssistedFactory> {
  private final Provider<ApiRepository> repositoryProvider;

  public BindAccountViewModel_AssistedFactory_Factory(Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BindAccountViewModel_AssistedFactory get() {
    // Goes through the static newInstance, so both entry points build the assisted factory the
    // same way, one new object per call.
    return newInstance(repositoryProvider);
  }

  public static BindAccountViewModel_AssistedFactory newInstance(Provider<ApiRepository> repositoryProvider) {
    return new BindAccountViewModel_AssistedFactory(repositoryProvider);
  }
}
