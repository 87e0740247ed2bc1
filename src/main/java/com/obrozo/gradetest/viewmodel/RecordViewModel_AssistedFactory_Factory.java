/*
 * A Dagger Factory that produces RecordViewModel_AssistedFactory objects from a stored
 * ApiRepository Provider. Both get and the static method pass the Provider along without resolving
 * it, which leaves repository lookup to the moment a ViewModel is created.
 */
package com.obrozo.gradetest.viewmodel;

import com.obrozo.gradetest.repo.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The Factory for RecordViewModel_AssistedFactory.
 */
public final class RecordViewModel_AssistedFactory_Factory implements Factory<RecordViewModel_AssistedFactory> {
  private final Provider<ApiRepository> apiRepositoryProvider;

  public RecordViewModel_AssistedFactory_Factory(Provider<ApiRepository> apiRepositoryProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  /**
   * Returns a new factory on every call; instances are not cached.
   */
  public RecordViewModel_AssistedFactory get() {
    return new RecordViewModel_AssistedFactory(apiRepositoryProvider);
  }

  /**
   * Static counterpart of get, building the same kind of factory from a Provider supplied by the
   * caller.
   */
  public static RecordViewModel_AssistedFactory newRecordViewModel_AssistedFactory(Provider<ApiRepository> apiRepositoryProvider) {
    return new RecordViewModel_AssistedFactory(apiRepositoryProvider);
  }
}
