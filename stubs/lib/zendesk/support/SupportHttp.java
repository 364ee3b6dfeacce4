/* Stand-in for the Zendesk Support SDK (not served): the HTTP client for the support desk at the
 * URL given to Zendesk.init. JSON in and out over OkHttp; the callback runs on the main thread with
 * the parsed answer or an ErrorResponse made from the real HTTP result. */
package zendesk.support;

import android.os.Handler;
import android.os.Looper;

import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.ZendeskCallback;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import zendesk.core.Zendesk;

/**
 * Shared by both providers through ProviderStore: request adds the client and app id headers to
 * the stored base URL, and call enqueues on OkHttp, then reads and closes the body. A network or
 * read failure is reported with code -1, a non-2xx reply with its status and body, and a parser
 * exception as a bad answer; every outcome is posted to the main thread.
 */
class SupportHttp {
    interface Parser<T> {
        T parse(JSONObject json) throws Exception;
    }

    private final Zendesk zendesk;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private final Handler main = new Handler(Looper.getMainLooper());

    SupportHttp(Zendesk zendesk) {
        this.zendesk = zendesk;
    }

    Zendesk zendesk() { return zendesk; }

    String url(String path) { return zendesk.getZendeskUrl() + path; }

    okhttp3.Request.Builder request(String path) {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(url(path));
        if (zendesk.getOauthClientId() != null) b.header("Client-Identifier", zendesk.getOauthClientId());
        if (zendesk.getApplicationId() != null) b.header("X-Zendesk-App-Id", zendesk.getApplicationId());
        return b;
    }

    /** False (and the callback told) while Zendesk has not been given the desk's URL. */
    <T> boolean ready(ZendeskCallback<T> callback) {
        if (zendesk.isInitialized()) return true;
        deliverError(callback, new ErrorResponseAdapter("Zendesk is not initialised"));
        return false;
    }

    <T> void call(okhttp3.Request request, Parser<T> parser, ZendeskCallback<T> callback) {
        final String url = request.url().toString();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, new ErrorResponseAdapter(String.valueOf(e.getMessage()), -1, url, null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    deliverError(callback, new ErrorResponseAdapter(String.valueOf(e.getMessage()), -1, url, null));
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    deliverError(callback, new ErrorResponseAdapter(response.message(), response.code(), url, body));
                    return;
                }
                try {
                    T result = parser.parse(new JSONObject(body));
                    deliverSuccess(callback, result);
                } catch (Exception e) {
                    deliverError(callback, new ErrorResponseAdapter("bad answer: " + e.getMessage(), response.code(), url, body));
                }
            }
        });
    }

    <T> void deliverSuccess(ZendeskCallback<T> callback, T result) {
        if (callback != null) main.post(() -> callback.onSuccess(result));
    }

    <T> void deliverError(ZendeskCallback<T> callback, ErrorResponseAdapter error) {
        if (callback != null) main.post(() -> callback.onError(error));
    }
}
