/*
 * Builds RecordViewModel instances for Hilt's ViewModel assisted injection. It takes an
 * ApiRepository from the Provider each time create runs, so each ViewModel gets whatever the
 * Provider supplies at that moment.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.obrozo.gradetest.repo.ApiRepository;

import javax.inject.Provider;

/**
 * The ViewModel Assisted Inject factory for RecordViewModel.
 *
 */
public final class RecordViewModel_AssistedFactory implements ViewModelAssistedFactory<RecordViewModel> {
  private final Provider<ApiRepository> apiRepository;

  /**
   * Package-private constructor; instances come from RecordViewModel_AssistedFactory_Factory.
   */
  RecordViewModel_AssistedFactory(Provider<ApiRepository> apiRepository) {
    this.apiRepository = apiRepository;
  }

  @NonNull
  @Override
  public RecordViewModel create(SavedStateHandle handle) {
    // The repository is resolved here at creation time, not when the factory itself is built.
    RecordViewModel recordViewmodel = new RecordViewModel(apiRepository.get());
    return recordViewmodel;
  }
}
