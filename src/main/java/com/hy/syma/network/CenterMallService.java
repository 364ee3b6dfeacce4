/*
 * Retrofit endpoint that posts a body to the central mall information path on the server selected
 * by "head: mv".
 */
package com.hy.syma.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CenterMallService {
    @Headers({"head:mv"})
    @POST("hyChip3/centerMall/getInformation")
    Call<ResponseBody> getInformation(@Body RequestBody body);
}
