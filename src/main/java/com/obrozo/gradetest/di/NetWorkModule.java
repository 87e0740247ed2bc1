/*
 * Builds the networking chain: an OkHttp client with two interceptors, a Retrofit instance over
 * that client using Gson for bodies and RxJava 2 for call types, and the ApiService proxy created
 * from it. The generated factories call these methods in that order, each passing its result to
 * the next.
 */
package com.obrozo.gradetest.di;

import com.obrozo.gradetest.repo.ApiService;
import com.obrozo.gradetest.util.HttpCommonInterceptor;
import com.obrozo.gradetest.util.TokenInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class NetWorkModule {

    static OkHttpClient createOkHttpClient() {
        // Interceptors run in the order added, so HttpCommonInterceptor handles each request
        // before TokenInterceptor does.
        return new OkHttpClient.Builder()
                .addInterceptor(new HttpCommonInterceptor())
                .addInterceptor(new TokenInterceptor())
                .build();
    }

    static Retrofit createRetrofit(OkHttpClient client) {
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(System.getProperty("api.base.url", "https://api.service.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    static ApiService createApiService(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }
}
