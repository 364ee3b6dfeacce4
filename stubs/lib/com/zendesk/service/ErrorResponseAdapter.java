/* Stand-in for the Zendesk SDK (not served): a plain ErrorResponse. Status -1 means no HTTP answer. */
package com.zendesk.service;

/**
 * The one-argument form gives status -1 and a null url, so both error checks return false.
 */
public class ErrorResponseAdapter implements ErrorResponse {
    private final String reason, url, body;
    private final int status;

    public ErrorResponseAdapter(String reason) {
        this(reason, -1, null, null);
    }

    public ErrorResponseAdapter(String reason, int status, String url, String body) {
        this.reason = reason;
        this.status = status;
        this.url = url;
        this.body = body;
    }

    @Override public boolean isNetworkError() { return status < 0 && url != null; }
    @Override public boolean isHttpError() { return status > 0; }
    @Override public String getReason() { return reason; }
    @Override public int getStatus() { return status; }
    @Override public String getUrl() { return url; }
    @Override public String getResponseBody() { return body; }

    @Override
    public String toString() {
        return "ErrorResponse{" + status + " " + reason + (url == null ? "" : " " + url) + "}";
    }
}
