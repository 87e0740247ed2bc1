/*
 * Builds MyInformationViewModel instances for the Hilt view model factory. create ignores the
 * SavedStateHandle and, on each call, asks the stored provider for an ApiRepository to pass to the
 * constructor.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.obrozo.gradetest.repo.ApiRepository;

import javax.inject.Provider;

public final class MyInformationViewModel_AssistedFactory implements ViewModelAssistedFactory<MyInformationViewModel> {
  private final Provider<ApiRepository> repoProvider;

  MyInformationViewModel_AssistedFactory(Provider<ApiRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @NonNull
  @Override
  public MyInformationViewModel create(SavedStateHandle savedStateHandle) {
    return new MyInformationViewModel(repoProvider.get());
  }
}
