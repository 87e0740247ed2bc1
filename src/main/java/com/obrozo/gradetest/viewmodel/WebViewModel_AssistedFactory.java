/*
 * Builds WebViewModel instances for the Hilt ViewModel factory, asking the held provider for an
 * ApiRepository at each create call.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.obrozo.gradetest.repo.ApiRepository;

import javax.inject.Provider;

public final class WebViewModel_AssistedFactory implements ViewModelAssistedFactory<WebViewModel> {
  private final Provider<ApiRepository> apiRepositoryProvider;

  WebViewModel_AssistedFactory(Provider<ApiRepository> apiRepositoryProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  /**
   * The SavedStateHandle is ignored because the constructor takes only the repository.
   */
  @NonNull
  @Override
  public WebViewModel create(SavedStateHandle handle) {
    return new WebViewModel(apiRepositoryProvider.get());
  }
}
