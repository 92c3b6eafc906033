// Stand-in for com.google.android.libraries.places:places (not served in a usable version).
// There is no Places service here, so initialising records nothing and the client never reports
// itself initialised.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
    }

    public static boolean isInitialized() {
        return false;
    }
}
