/*
 * Builds one shared Retrofit lazily on first getInstance. It rests on an OkHttp client with
 * BaseUrlInterceptor and equal connect, write and read timeouts. Every caller shares that client
 * and its settings.
 */
package com.hy.syma.network;

import com.hy.syma.hyclient.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Process-wide Retrofit for the server's web API (accounts, activation, records). Services pick
 * their host with a "head" header that BaseUrlInterceptor turns into the real base URL.
 */
public class WebRetrofitManager {
    /**
     * volatile makes the double-checked lock in getInstance publish the fully built object to
     * other threads.
     */
    private static volatile WebRetrofitManager instance;
    /**
     * Seconds, applied to the connect, write and read timeouts alike.
     */
    private static final int DEFAULT_TIMEOUT = 15;
    private final Retrofit mRetrofit;

    private WebRetrofitManager() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new BaseUrlInterceptor())
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        // ScalarsConverterFactory converts bodies to and from strings and primitives, and the
        // RxJava2 adapter lets service methods return Rx types as well as Call.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Constant.HOST_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    public static WebRetrofitManager getInstance() {
        // The first check skips the lock once the instance exists, and the second check inside the
        // lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (WebRetrofitManager.class) {
                if (instance == null) {
                    instance = new WebRetrofitManager();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }
}
