/*
 * Supplies OrderViewModel_AssistedFactory objects through Dagger. get makes a new one on each call
 * and passes the provider along, so the repository is resolved only at view model creation.
 */
package com.obrozo.gradetest.viewmodel;

import com.obrozo.gradetest.repo.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderViewModel_AssistedFactory_Factory implements Factory<OrderViewModel_AssistedFactory> {
  private final Provider<ApiRepository> repoProvider;

  public OrderViewModel_AssistedFactory_Factory(Provider<ApiRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public OrderViewModel_AssistedFactory get() {
    return newInstance(repoProvider);
  }

  public static OrderViewModel_AssistedFactory newInstance(Provider<ApiRepository> repoProvider) {
    return new OrderViewModel_AssistedFactory(repoProvider);
  }
}
