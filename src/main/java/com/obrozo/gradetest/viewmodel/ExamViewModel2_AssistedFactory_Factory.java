/*
 * Dagger Factory for ExamViewModel2_AssistedFactory. Both get and the static newInstance wrap the
 * same repository provider, so no repository is resolved until the assisted factory's create runs.
 */
package com.obrozo.gradetest.viewmodel;

import com.obrozo.gradetest.repo.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExamViewModel2_AssistedFactory_Factory implements Factory<ExamViewModel2_AssistedFactory> {
  private final Provider<ApiRepository> repositoryProvider;

  public ExamViewModel2_AssistedFactory_Factory(Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ExamViewModel2_AssistedFactory get() {
    return newInstance(repositoryProvider);
  }

  public static ExamViewModel2_AssistedFactory newInstance(
      Provider<ApiRepository> repositoryProvider) {
    return new ExamViewModel2_AssistedFactory(repositoryProvider);
  }
}
