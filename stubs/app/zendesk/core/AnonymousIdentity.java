// Stand-in for zendesk.core.AnonymousIdentity (com.zendesk:core, not served by any registry here).
package zendesk.core;

public class AnonymousIdentity implements Identity {
    public AnonymousIdentity() {
    }
}
