/*
 * Holds a single Retrofit instance, reached through the lazy holder idiom in getInstance, and
 * creates API service proxies from it. Retrofit is built on the first createService call. It uses
 * an OkHttp client with HttpCommonInterceptor and then TokenInterceptor, Gson conversion, RxJava2
 * call adapters, and a base URL read from the "api.base.url" system property with a built-in
 * fallback.
 */
package com.obrozo.gradetest.util;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitServiceManager {

    private Retrofit retrofit;

    private RetrofitServiceManager() {

    }

    private static class SingletonHolder {
        private static final RetrofitServiceManager instance = new RetrofitServiceManager();
    }

    public static RetrofitServiceManager getInstance() {
        return SingletonHolder.instance;
    }


    public <T> T createService(Class<T> serviceClass) {
        if(retrofit == null){
            createRetrofit();
        }
        return retrofit.create(serviceClass);
    }


    private Retrofit createRetrofit() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HttpCommonInterceptor())
                .addInterceptor(new TokenInterceptor())
                .build();

        this.retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(System.getProperty("api.base.url", "https://api.service.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        return retrofit;
    }
}
