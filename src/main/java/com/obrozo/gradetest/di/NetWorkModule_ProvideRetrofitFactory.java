/*
 * Dagger factory that takes an OkHttpClient from its provider, passes it to
 * NetWorkModule.createRetrofit and rejects a null result.
 */
package com.obrozo.gradetest.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetWorkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  public NetWorkModule_ProvideRetrofitFactory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // Each get() asks for a client and builds a fresh Retrofit; whether the client is shared
    // depends on the provider passed in.
    return provideRetrofit(clientProvider.get());
  }

  public static Retrofit provideRetrofit(OkHttpClient client) {
    return Preconditions.checkNotNull(NetWorkModule.createRetrofit(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
