/*
 * Hilt assisted factory that builds IdAuthViewModel, asking the provider for an ApiRepository on
 * each create call; the SavedStateHandle argument is accepted but not passed to the view model.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.obrozo.gradetest.repo.ApiRepository;

import javax.inject.Provider;

public final class IdAuthViewModel_AssistedFactory implements ViewModelAssistedFactory<IdAuthViewModel> {
  private final Provider<ApiRepository> repositoryProvider;

  IdAuthViewModel_AssistedFactory(Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  @NonNull
  public IdAuthViewModel create(SavedStateHandle handle) {
    return new IdAuthViewModel(repositoryProvider.get());
  }
}
