/*
 * Retrofit endpoints for flight records: insert uploads a multipart record with its text in the
 * "content" part and extra parts from the map; search posts a body to query stored records.
 */
package com.hy.syma.network;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface FlightRecordService {

    // 保存飞行记录
    @Headers({"head:mv"})
    @Multipart
    @POST("hyChip3/flightRecord/insert")
    Call<ResponseBody> insert(@Part("content") RequestBody content,
                              @PartMap Map<String, RequestBody> params);

    @Headers({"head:mv"})
    @POST("hyChip3/flightRecord/search")
    Call<ResponseBody> search(@Body RequestBody body);
}
