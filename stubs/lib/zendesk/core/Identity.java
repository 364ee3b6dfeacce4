/* Stand-in for the Zendesk SDK (not served): who talks to the support desk. */
package zendesk.core;

public interface Identity {
}
