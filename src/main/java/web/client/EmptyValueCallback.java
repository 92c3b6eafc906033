package web.client;

import android.webkit.ValueCallback;

/**
 * Ignores the result of an evaluated script; one shared instance.
 */
public final class EmptyValueCallback implements ValueCallback<String> {
    public static final EmptyValueCallback INSTANCE = new EmptyValueCallback();

    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private EmptyValueCallback() {
    }

    @Override
    public void onReceiveValue(String value) {
    }
}
