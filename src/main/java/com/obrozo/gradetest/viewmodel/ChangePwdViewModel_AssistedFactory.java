/*
 * Implements ViewModelAssistedFactory so that ChangePwdViewModel is built on demand with an
 * injected ApiRepository; the factory keeps only a Provider.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.obrozo.gradetest.repo.ApiRepository;

import javax.inject.Provider;

/**
 * Ignores the SavedStateHandle. The repository comes from the provider anew on every create.
 */
public final class ChangePwdViewModel_AssistedFactory implements ViewModelAssistedFactory<ChangePwdViewModel> {
  private final Provider<ApiRepository> repositoryProvider;

  /**
   * Package-private, so the factory is created by code in this package.
   */
  ChangePwdViewModel_AssistedFactory(Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @NonNull
  @Override
  public ChangePwdViewModel create(SavedStateHandle handle) {
    // The provider is read only when a ViewModel is requested, not when the factory is built.
    return new ChangePwdViewModel(repositoryProvider.get());
  }
}
