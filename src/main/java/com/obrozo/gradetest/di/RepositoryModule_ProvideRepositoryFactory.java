/*
 * Dagger factory that takes an ApiService from its provider and wraps it in an ApiRepository
 * through RepositoryModule, rejecting a null result.
 */
package com.obrozo.gradetest.di;

import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.repo.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideRepositoryFactory implements Factory<ApiRepository> {
  private final Provider<ApiService> serviceProvider;

  public RepositoryModule_ProvideRepositoryFactory(Provider<ApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ApiRepository get() {
    // Each get() builds a new ApiRepository, so two calls return two instances unless the binding
    // is scoped elsewhere.
    return provideRepository(serviceProvider.get());
  }

  public static ApiRepository provideRepository(ApiService service) {
    return Preconditions.checkNotNull(RepositoryModule.createRepository(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
