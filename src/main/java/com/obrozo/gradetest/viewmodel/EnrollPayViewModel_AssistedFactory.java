/*
 * Hilt assisted factory that builds an EnrollPayViewModel on each create call, taking a repository
 * from the provider at that moment rather than when the factory is constructed.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.obrozo.gradetest.repo.ApiRepository;

import javax.inject.Provider;

public final class EnrollPayViewModel_AssistedFactory implements ViewModelAssistedFactory<EnrollPayViewModel> {
  private final Provider<ApiRepository> repositoryProvider;

  /**
   * The constructor is package-private, so instances come from the factory class in this package.
   */
  EnrollPayViewModel_AssistedFactory(Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  @NonNull
  public EnrollPayViewModel create(SavedStateHandle handle) {
    return new EnrollPayViewModel(repositoryProvider.get());
  }
}
