/* Stand-in for the Zendesk Support SDK (not served): once initialised, hands out the providers
 * that talk to the support desk (their calls fail with an ErrorResponse while Zendesk itself has
 * no URL). */
package zendesk.support;

import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    private ProviderStore providerStore;

    public void init(Zendesk zendesk) {
        if (zendesk != null && providerStore == null) providerStore = new ProviderStore(zendesk);
    }

    public boolean isInitialized() { return providerStore != null; }

    /** The providers, or null before init. */
    public ProviderStore provider() { return providerStore; }
}
