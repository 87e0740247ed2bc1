/*
 * Creates IndexFragmentViewModel instances on request, resolving an ApiRepository from the held
 * provider at each creation.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.obrozo.gradetest.repo.ApiRepository;

import javax.inject.Provider;

public final class IndexFragmentViewModel_AssistedFactory implements ViewModelAssistedFactory<IndexFragmentViewModel> {
  private final Provider<ApiRepository> repositoryProvider;

  IndexFragmentViewModel_AssistedFactory(Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @NonNull
  @Override
  public IndexFragmentViewModel create(SavedStateHandle handle) {
    // The SavedStateHandle is ignored; the view model needs only the repository.
    return new IndexFragmentViewModel(repositoryProvider.get());
  }
}
