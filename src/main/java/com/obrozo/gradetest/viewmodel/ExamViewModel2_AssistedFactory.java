/*
 * Hilt assisted factory that builds ExamViewModel2, asking the provider for an ApiRepository on
 * each create call; the SavedStateHandle argument is accepted but not passed to the view model.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.obrozo.gradetest.repo.ApiRepository;

import javax.inject.Provider;

public final class ExamViewModel2_AssistedFactory implements ViewModelAssistedFactory<ExamViewModel2> {
  private final Provider<ApiRepository> repositoryProvider;

  ExamViewModel2_AssistedFactory(Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  @NonNull
  public ExamViewModel2 create(SavedStateHandle handle) {
    return new ExamViewModel2(repositoryProvider.get());
  }
}
