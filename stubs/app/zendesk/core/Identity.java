// Stand-in for zendesk.core.Identity (com.zendesk:core, not served by any registry here).
package zendesk.core;

public interface Identity {
}
