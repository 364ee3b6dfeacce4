/* Stand-in for the Zendesk SDK core (not served): holds the support desk's base URL (given to
 * init), the app and client ids and the current identity. The support calls themselves go over
 * HTTP to that URL (see zendesk.support.RequestProvider). */
package zendesk.core;

import android.content.Context;

public enum Zendesk {
    INSTANCE;

    private Context context;
    private String zendeskUrl, applicationId, oauthClientId;
    private Identity identity;

    public void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String url = zendeskUrl == null ? "" : zendeskUrl.trim();
        while (url.endsWith("/")) url = url.substring(0, url.length() - 1);
        this.zendeskUrl = url;
        this.applicationId = applicationId;
        this.oauthClientId = oauthClientId;
    }

    public boolean isInitialized() {
        return context != null && zendeskUrl != null && !zendeskUrl.isEmpty();
    }

    public void setIdentity(Identity identity) { this.identity = identity; }
    public Identity getIdentity() { return identity; }
    public Context getContext() { return context; }
    public String getZendeskUrl() { return zendeskUrl; }
    public String getApplicationId() { return applicationId; }
    public String getOauthClientId() { return oauthClientId; }
}
