/*
 * Implements ViewModelAssistedFactory so that AuthByPersonViewModel is built on demand with an
 * injected ApiRepository; the factory keeps only a Provider and resolves the repository inside
 * create.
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
public final class AuthByPersonViewModel_AssistedFactory implements ViewModelAssistedFactory<AuthByPersonViewModel> {
  private final Provider<ApiRepository> repositoryProvider;

  /**
   * The constructor is package-private, so code in this package creates the factory, for example
   * AuthByPersonViewModel_AssistedFactory_Factory.newInstance.
   */
  AuthByPersonViewModel_AssistedFactory(Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @NonNull
  @Override
  public AuthByPersonViewModel create(SavedStateHandle handle) {
    // The provider is read here rather than in the constructor, so building the factory resolves
    // no repository.
    return new AuthByPersonViewModel(repositoryProvider.get());
  }
}
