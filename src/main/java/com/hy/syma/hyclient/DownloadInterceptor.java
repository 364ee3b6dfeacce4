/*
 * OkHttp interceptor that lets the request proceed, then swaps the response body for one whose
 * source counts bytes as the caller reads them. The count is turned into a whole percentage for
 * DownloadListener. Progress is therefore reported only while the body is being read, not when the
 * response arrives, and only when the percentage changes.
 */
package com.hy.syma.hyclient;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps each response body so that reading it reports the percentage read to the listener.
 */
public class DownloadInterceptor implements Interceptor {

    private final DownloadListener listener;

    public DownloadInterceptor(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // A response without a body has nothing to count, so it passes through unchanged.
        if (response.body() == null) {
            return response;
        }
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), listener))
                .build();
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final DownloadListener listener;
        /**
         * Built on first use and cached, so each call to source() returns the same counting
         * stream; wrapping the source again would restart the count.
         */
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, DownloadListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(counting(body.source()));
            }
            return source;
        }

        private Source counting(Source source) {
            return new ForwardingSource(source) {
                // Per-stream state: the bytes read so far, and the last percentage sent. The last
                // percentage starts at -1, so even a first value of 0 is reported.
                long totalRead = 0;
                int lastProgress = -1;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // A read of -1 means end of stream and adds nothing to the total.
                    totalRead += read != -1 ? read : 0;
                    long length = contentLength();
                    // With a known length the value is totalRead * 100 / length, e.g. 512 of 2048
                    // bytes gives 25. When the length is unknown or 0, it reports 0 until end of
                    // stream and then 100.
                    int progress = length > 0 ? (int) (totalRead * 100 / length) : (read == -1 ? 100 : 0);
                    if (listener != null && progress != lastProgress) {
                        lastProgress = progress;
                        listener.onProgress(progress);
                    }
                    return read;
                }
            };
        }
    }
}
