/*
 * Hilt assisted factory that builds an ExamResultListViewModel on each create call, taking a
 * repository from the provider at that moment rather than when the factory is constructed.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.obrozo.gradetest.repo.ApiRepository;

import javax.inject.Provider;

public final class ExamResultListViewModel_AssistedFactory implements ViewModelAssistedFactory<ExamResultListViewModel> {
  private final Provider<ApiRepository> repositoryProvider;

  /**
   * The constructor is package-private, so instances come from the factory class in this package.
   */
  ExamResultListViewModel_AssistedFactory(Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  @NonNull
  public ExamResultListViewModel create(SavedStateHandle handle) {
    return new ExamResultListViewModel(repositoryProvider.get());
  }
}
