// Stand-in for zendesk.support.Support (com.zendesk:support, not served by any registry here).
// Only records which Zendesk instance it was initialised with; no network.
package zendesk.support;

import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    private Zendesk zendesk;

    public void init(Zendesk zendesk) {
        this.zendesk = zendesk;
    }

    public boolean isInitialized() {
        return zendesk != null;
    }
}
