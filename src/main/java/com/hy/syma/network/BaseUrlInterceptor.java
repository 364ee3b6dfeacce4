/*
 * OkHttp interceptor that reroutes requests by their "head" header. The header value picks a base
 * URL built from the syma.server system property. It then copies that URL's scheme, host and port
 * into the request, keeping its path and query. Requests without the header pass through
 * unchanged.
 */
package com.hy.syma.network;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BaseUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        //获取在manager里面指定的域名
        HttpUrl oldUrl = request.url();
        Request.Builder builder = request.newBuilder();

        //查找是否有head这个header
        List<String> header_key = request.headers("head");
        if (header_key != null && header_key.size() > 0) {

            //删除原先的检测headers
            builder.removeHeader("head");

            HttpUrl baseURL = null;
            // Only the first "head" value is used if several are present.
            String model_key = header_key.get(0);

            // "music1" targets port 8081 on the server; "mv" gives no port, so HttpUrl uses 80,
            // the http default.
            if ("music1".equals(model_key)) {
                baseURL = HttpUrl.parse("http://" + System.getProperty("syma.server", "app.vendor.example") + ":8081/");
            } else if("mv".equals(model_key)) {
                baseURL = HttpUrl.parse("http://" + System.getProperty("syma.server", "app.vendor.example") + "/");
            }

            //重建新的url
            HttpUrl new_url = oldUrl.newBuilder()
                    .scheme(baseURL.scheme())
                    .host(baseURL.host())
                    .port(baseURL.port())
                    .build();

            Log.d("getVerificationPhone", "getVerificationPhone:" + new_url);
            // The head marker header was removed from the builder, so the server never receives
            // it. For example, hyChip3/appInfo/online with head mv is sent to port 80 of the
            // configured server at the same path.
            return chain.proceed(builder.url(new_url).build());
        } else {
            return chain.proceed(request);
        }
    }

}
