/*
 * Retrofit endpoints that post activation and online-status bodies; the "head: mv" header tells
 * BaseUrlInterceptor which server to send them to.
 */
package com.hy.syma.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AppService {

    // 激活信息
    @Headers({"head:mv"})
    @POST("hyChip3/appInfo/activate")
    Call<ResponseBody> activate(@Body RequestBody body);

    @Headers({"head:mv"})
    @POST("hyChip3/appInfo/online")
    Call<ResponseBody> online(@Body RequestBody body);
}
