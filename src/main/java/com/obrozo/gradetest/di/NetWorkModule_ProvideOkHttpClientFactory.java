/*
 * Dagger factory that builds a new OkHttpClient through NetWorkModule on each get() call and
 * throws if the module returns null.
 */
package com.obrozo.gradetest.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetWorkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideOkHttpClient();
  }

  public static OkHttpClient provideOkHttpClient() {
    return Preconditions.checkNotNull(NetWorkModule.createOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
