/* Stand-in for the Zendesk Support SDK (not served): the providers for one support desk. */
package zendesk.support;

import zendesk.core.Zendesk;

public class ProviderStore {
    private final RequestProvider requestProvider;
    private final UploadProvider uploadProvider;

    ProviderStore(Zendesk zendesk) {
        SupportHttp http = new SupportHttp(zendesk);
        requestProvider = new RequestProvider(http);
        uploadProvider = new UploadProvider(http);
    }

    public RequestProvider requestProvider() { return requestProvider; }
    public UploadProvider uploadProvider() { return uploadProvider; }
}
