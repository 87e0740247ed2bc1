/*
 * Supplies AppointmentViewModel_AssistedFactory objects through Dagger's Factory interface. It
 * keeps the ApiRepository Provider it was given and passes that provider on unresolved, so get()
 * does not itself fetch a repository.
 */
package com.obrozo.gradetest.viewmodel;

import com.obrozo.gradetest.repo.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppointmentViewModel_AssistedFactory_Factory implements Factory<AppointmentViewModel_AssistedFactory> {
  private final Provider<ApiRepository> repositoryProvider;

  public AppointmentViewModel_AssistedFactory_Factory(Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AppointmentViewModel_AssistedFactory get() {
    // Each call builds a new assisted factory rather than reusing one.
    return newInstance(repositoryProvider);
  }

  public static AppointmentViewModel_AssistedFactory newInstance(Provider<ApiRepository> repositoryProvider) {
    return new AppointmentViewModel_AssistedFactory(repositoryProvider);
  }
}
