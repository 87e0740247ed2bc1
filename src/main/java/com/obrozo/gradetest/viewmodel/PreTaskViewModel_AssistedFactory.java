/*
 * Builds PreTaskViewModel instances for the Hilt view model factory. create ignores the
 * SavedStateHandle and passes the provider's ApiRepository to the constructor on each call.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.obrozo.gradetest.repo.ApiRepository;

import javax.inject.Provider;

public final class PreTaskViewModel_AssistedFactory implements ViewModelAssistedFactory<PreTaskViewModel> {
  private final Provider<ApiRepository> repoProvider;

  PreTaskViewModel_AssistedFactory(Provider<ApiRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @NonNull
  @Override
  public PreTaskViewModel create(SavedStateHandle savedStateHandle) {
    return new PreTaskViewModel(repoProvider.get());
  }
}
