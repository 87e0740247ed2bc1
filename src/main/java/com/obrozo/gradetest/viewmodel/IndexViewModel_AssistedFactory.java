/*
 * Creates IndexViewModel instances, taking a fresh ApiRepository from the held provider for each
 * one.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.obrozo.gradetest.repo.ApiRepository;

import javax.inject.Provider;

public final class IndexViewModel_AssistedFactory implements ViewModelAssistedFactory<IndexViewModel> {
  private final Provider<ApiRepository> repositoryProvider;

  IndexViewModel_AssistedFactory(Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @NonNull
  @Override
  public IndexViewModel create(SavedStateHandle handle) {
    // The SavedStateHandle is not used; the repository is the only constructor argument.
    return new IndexViewModel(repositoryProvider.get());
  }
}
