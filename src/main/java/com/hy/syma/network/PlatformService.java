/*
 * Retrofit endpoints for platform data, each POSTing a caller-built RequestBody to a path relative
 * to the Retrofit base URL. Each one carries the "head:mv" header and returns the raw ResponseBody
 * as a Call, which does nothing until the caller executes or enqueues it.
 */
package com.hy.syma.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface PlatformService {

    // 平台信息
    @Headers({"head:mv"})
    @POST("hyChip3/platform/getInformation")
    Call<ResponseBody> getInformation(@Body RequestBody body);

    // 商城信息
    @Headers({"head:mv"})
    @POST("hyChip3/platform/getMallInformation")
    Call<ResponseBody> getMallInformation(@Body RequestBody body);

    // 激活平台
    @Headers({"head:mv"})
    @POST("hyChip3/platform/activate")
    Call<ResponseBody> activate(@Body RequestBody body);

    // 说明书列表
    @Headers({"head:mv"})
    @POST("hyChip3/platform/loadInstructionList")
    Call<ResponseBody> loadInstructionList(@Body RequestBody body);
}
