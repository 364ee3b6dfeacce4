/*
 * Lazily creates one shared Retrofit with 5-second connect, read and write timeouts, a plain
 * scalar converter and an RxJava 1 call adapter. The single instance uses double-checked locking
 * on a volatile field.
 */
package com.hy.syma.hyclient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MvRetrofitManager {
    /**
     * volatile lets a thread that sees a non-null instance outside the lock also see its
     * constructed Retrofit.
     */
    private static volatile MvRetrofitManager instance;
    private Retrofit mRetrofit;
    //超时时间 5秒
    private static final int DEFAULT_TIMEOUT = 5;

    private MvRetrofitManager() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Constant.HOST_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();

    }

    public static MvRetrofitManager getInstance() {
        if (instance == null) {
            synchronized (MvRetrofitManager.class) {
                if (instance == null) {
                    instance = new MvRetrofitManager();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        // The constructor always sets mRetrofit, and initRetrofit returns that same field.
        if (mRetrofit == null) {
            mRetrofit = getInstance().initRetrofit();
        }
        return mRetrofit;
    }

    private Retrofit initRetrofit() {
        return mRetrofit;
    }
}
