/*
 * Retrofit download by absolute URL. @Streaming hands back the body as it arrives rather than
 * buffering it whole in memory.
 */
package com.hy.syma.network;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface MusicInfoService {

    // 下载文件（完整地址）
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
