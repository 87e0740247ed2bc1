/*
 * Dagger factory that takes a Retrofit from its provider and turns it into an ApiService through
 * NetWorkModule, rejecting a null result.
 */
package com.obrozo.gradetest.di;

import com.obrozo.gradetest.repo.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetWorkModule_ProvideServiceFactory implements Factory<ApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetWorkModule_ProvideServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    // Each get() asks for a Retrofit and creates a new service proxy; any reuse depends on the
    // provider given to the constructor.
    return provideApiService(retrofitProvider.get());
  }

  public static ApiService provideApiService(Retrofit retrofit) {
    return Preconditions.checkNotNull(NetWorkModule.createApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
