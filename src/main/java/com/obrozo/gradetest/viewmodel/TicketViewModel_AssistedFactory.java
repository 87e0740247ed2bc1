/*
 * Builds TicketViewModel instances for the Hilt ViewModel factory, asking the held provider for an
 * ApiRepository at each create call.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.obrozo.gradetest.repo.ApiRepository;

import javax.inject.Provider;

public final class TicketViewModel_AssistedFactory implements ViewModelAssistedFactory<TicketViewModel> {
  private final Provider<ApiRepository> apiRepositoryProvider;

  TicketViewModel_AssistedFactory(Provider<ApiRepository> apiRepositoryProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  /**
   * The SavedStateHandle is ignored because the constructor takes only the repository.
   */
  @NonNull
  @Override
  public TicketViewModel create(SavedStateHandle handle) {
    return new TicketViewModel(apiRepositoryProvider.get());
  }
}
