/*
 * Multipart feedback upload: the text goes in the "content" part, and each map entry becomes
 * another part named by its key, such as attached files.
 */
package com.hy.syma.network;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface FeedbackService {
    // 意见反馈
    @Headers({"head:mv"})
    @Multipart
    @POST("hyChip3/feedback/information")
    Call<ResponseBody> fileUpload(@Part("content") RequestBody content,
                                  @PartMap Map<String, RequestBody> params);
}
