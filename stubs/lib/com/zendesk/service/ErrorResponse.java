/* Stand-in for the Zendesk SDK (not served): what went wrong with a support-desk call. */
package com.zendesk.service;

public interface ErrorResponse {
    boolean isNetworkError();
    boolean isHttpError();
    String getReason();
    int getStatus();
    String getUrl();
    String getResponseBody();
}
