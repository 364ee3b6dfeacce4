/* Stand-in for the Zendesk SDK (not served): result callback, run on the main thread. */
package com.zendesk.service;

public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse error);
}
