/*
 * Retrofit interface for the music service, with one multipart upload and one paged list query.
 */
package org.libsdl.app;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface MusicInfoService {
    /**
     * Sends two text parts named gesture and sight plus one file part, and returns the raw
     * response body.
     */
    @Multipart
    @POST("hyChip/upload/params")
    Call<ResponseBody> fileUpload(
            @Part("gesture") RequestBody description,
            @Part("sight") RequestBody description1,
            @Part MultipartBody.Part file);

    /**
     * start and size go out as query parameters, and the response arrives as a String.
     */
    @GET("hyChip/musicInfo/findPage")
    Observable<String> getPageList(@Query("start") int start, @Query("size") int size);
}
