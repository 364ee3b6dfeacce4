/* Stand-in for the Zendesk Support SDK (not served): uploads an attachment to the desk
 *   POST {url}/api/v2/uploads.json?filename=NAME  (raw file bytes, Content-Type = mime type)
 *   -> {"upload":{"token":"..."}}; the token goes into CreateRequest.setAttachments. */
package zendesk.support;

import com.zendesk.service.ZendeskCallback;

import java.io.File;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Checks the file and base URL, posts raw bytes with a filename query parameter (octet-stream if
 * no type parses) and yields the token.
 */
public class UploadProvider {
    private final SupportHttp http;

    UploadProvider(SupportHttp http) {
        this.http = http;
    }

    public void uploadAttachment(String fileName, File file, String mimeType, ZendeskCallback<UploadResponse> callback) {
        if (!http.ready(callback)) return;
        HttpUrl url = HttpUrl.parse(http.url("/api/v2/uploads.json"));
        if (url == null || file == null || !file.isFile()) {
            http.deliverError(callback, new com.zendesk.service.ErrorResponseAdapter(
                    url == null ? "bad support desk url" : "no such file: " + file));
            return;
        }
        url = url.newBuilder().addQueryParameter("filename", fileName).build();
        MediaType type = mimeType == null ? null : MediaType.parse(mimeType);
        okhttp3.Request call = http.request("/api/v2/uploads.json").url(url)
                .post(RequestBody.create(type == null ? MediaType.parse("application/octet-stream") : type, file))
                .build();
        http.call(call, json -> {
            String token = json.getJSONObject("upload").getString("token");
            return new UploadResponse(token);
        }, callback);
    }
}
