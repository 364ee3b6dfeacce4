package com.hy.syma.network;

import retrofit2.Retrofit;

/**
 * Process-wide Retrofit used for signing in: the web API's client of WebRetrofitManager, which
 * resolves the host from the services' "head" header through BaseUrlInterceptor.
 */
public class RetrofitManager {
    private static final RetrofitManager instance = new RetrofitManager();

    public static RetrofitManager getInstance() {
        return instance;
    }

    public Retrofit getRetrofit() {
        return WebRetrofitManager.getInstance().getRetrofit();
    }
}
