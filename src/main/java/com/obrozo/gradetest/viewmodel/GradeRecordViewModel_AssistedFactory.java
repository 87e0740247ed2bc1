/*
 * Hilt assisted factory that builds GradeRecordViewModel, asking the provider for an ApiRepository
 * on each create call; the SavedStateHandle argument is accepted but not passed to the view model.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.obrozo.gradetest.repo.ApiRepository;

import javax.inject.Provider;

public final class GradeRecordViewModel_AssistedFactory implements ViewModelAssistedFactory<GradeRecordViewModel> {
  private final Provider<ApiRepository> repositoryProvider;

  GradeRecordViewModel_AssistedFactory(Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  @NonNull
  public GradeRecordViewModel create(SavedStateHandle handle) {
    return new GradeRecordViewModel(repositoryProvider.get());
  }
}
