/*
 * Creates AppointmentViewModel for Hilt's view-model factory. It fetches a repository from the
 * provider on each create, so each view model gets whatever instance the provider's scope returns.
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
public final class AppointmentViewModel_AssistedFactory implements ViewModelAssistedFactory<AppointmentViewModel> {
  private final Provider<ApiRepository> repositoryProvider;

  /**
   * Package-private, so it is built from this package, here through
   * AppointmentViewModel_AssistedFactory_Factory.newInstance.
   */
  AppointmentViewModel_AssistedFactory(Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @NonNull
  @Override
  public AppointmentViewModel create(SavedStateHandle handle) {
    return new AppointmentViewModel(repositoryProvider.get());
  }
}
