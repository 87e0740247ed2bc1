/*
 * Creates LoginViewModel instances, resolving an ApiRepository from the held provider at each
 * creation.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.obrozo.gradetest.repo.ApiRepository;

import javax.inject.Provider;

public final class LoginViewModel_AssistedFactory implements ViewModelAssistedFactory<LoginViewModel> {
  private final Provider<ApiRepository> repositoryProvider;

  LoginViewModel_AssistedFactory(Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @NonNull
  @Override
  public LoginViewModel create(SavedStateHandle handle) {
    // The SavedStateHandle is ignored; the repository is all the constructor takes.
    return new LoginViewModel(repositoryProvider.get());
  }
}
