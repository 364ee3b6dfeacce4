/*
 * Retrofit endpoints for account actions: sign-in, registration, password change, deregistration
 * and email verification codes. Each POSTs a caller-built RequestBody to a path relative to the
 * base URL and carries the same "head:mv" header. The raw ResponseBody comes back in a Call that
 * does nothing until executed or enqueued, so parsing the reply is left to the caller.
 */
package com.hy.syma.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UserInfoService {

    // 登录
    @Headers({"head:mv"})
    @POST("hyChip3/userInfo/login")
    Call<ResponseBody> login(@Body RequestBody body);

    // 注册
    @Headers({"head:mv"})
    @POST("hyChip3/userInfo/register")
    Call<ResponseBody> register(@Body RequestBody body);

    // 修改密码（空密码时只查询账户是否存在）
    @Headers({"head:mv"})
    @POST("hyChip3/userInfo/updatePassword")
    Call<ResponseBody> updatePassword(@Body RequestBody body);

    // 注销账户
    @Headers({"head:mv"})
    @POST("hyChip3/userInfo/deregister")
    Call<ResponseBody> deregister(@Body RequestBody body);

    // 注册邮箱验证码
    @Headers({"head:mv"})
    @POST("hyChip3/userInfo/emailRegisterCode")
    Call<ResponseBody> emailRegisterCode(@Body RequestBody body);

    // 找回密码邮箱验证码
    @Headers({"head:mv"})
    @POST("hyChip3/userInfo/emailPasswordCode")
    Call<ResponseBody> emailPasswordCode(@Body RequestBody body);
}
