/*
 * Builds RegisterViewModel instances for Hilt's ViewModel assisted injection. Each call to create
 * takes an ApiRepository from the Provider at that moment and passes it to the ViewModel's
 * constructor.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.obrozo.gradetest.repo.ApiRepository;

import javax.inject.Provider;

/**
 * The ViewModel Assisted Inject factory for RegisterViewModel.
 *
 */
public final class RegisterViewModel_AssistedFactory implements ViewModelAssistedFactory<RegisterViewModel> {
  private final Provider<ApiRepository> apiRepository;

  /**
   * Package-private constructor; instances come from RegisterViewModel_AssistedFactory_Factory.
   */
  RegisterViewModel_AssistedFactory(Provider<ApiRepository> apiRepository) {
    this.apiRepository = apiRepository;
  }

  @NonNull
  @Override
  public RegisterViewModel create(SavedStateHandle handle) {
    // The repository is resolved here, once per created ViewModel, not when the factory is
    // constructed.
    RegisterViewModel registerViewmodel = new RegisterViewModel(apiRepository.get());
    return registerViewmodel;
  }
}
