/*
 * Builds MusicBasicViewModel instances for the Hilt view model factory, taking a repository from
 * the provider on every create call and ignoring the SavedStateHandle it is given.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.obrozo.gradetest.repo.ApiRepository;

import javax.inject.Provider;

public final class MusicBasicViewModel_AssistedFactory implements ViewModelAssistedFactory<MusicBasicViewModel> {
  private final Provider<ApiRepository> repository;

  MusicBasicViewModel_AssistedFactory(Provider<ApiRepository> repository) {
    this.repository = repository;
  }

  @NonNull
  @Override
  public MusicBasicViewModel create(@SuppressWarnings("unused") SavedStateHandle handle) {
    // Each call resolves the provider again, so the repository instance depends on the scope of
    // its binding.
    return new MusicBasicViewModel(repository.get());
  }
}
