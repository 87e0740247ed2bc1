/*
 * Creates MineFragmentViewModel instances, taking an ApiRepository from the held provider on each
 * creation.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.obrozo.gradetest.repo.ApiRepository;

import javax.inject.Provider;

public final class MineFragmentViewModel_AssistedFactory implements ViewModelAssistedFactory<MineFragmentViewModel> {
  private final Provider<ApiRepository> repositoryProvider;

  MineFragmentViewModel_AssistedFactory(Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @NonNull
  @Override
  public MineFragmentViewModel create(SavedStateHandle handle) {
    // The SavedStateHandle is unused; only the repository reaches the constructor.
    return new MineFragmentViewModel(repositoryProvider.get());
  }
}
