/*
 * Dagger Factory for GradeRecordViewModel_AssistedFactory. Both get and the static newInstance
 * wrap the same repository provider, so no repository is resolved until the assisted factory's
 * create runs.
 */
package com.obrozo.gradetest.viewmodel;

import com.obrozo.gradetest.repo.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GradeRecordViewModel_AssistedFactory_Factory implements Factory<GradeRecordViewModel_AssistedFactory> {
  private final Provider<ApiRepository> repositoryProvider;

  public GradeRecordViewModel_AssistedFactory_Factory(Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GradeRecordViewModel_AssistedFactory get() {
    return newInstance(repositoryProvider);
  }

  public static GradeRecordViewModel_AssistedFactory newInstance(
      Provider<ApiRepository> repositoryProvider) {
    return new GradeRecordViewModel_AssistedFactory(repositoryProvider);
  }
}
