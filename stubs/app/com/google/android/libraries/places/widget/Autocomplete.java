// Stand-in for com.google.android.libraries.places:places (not served in a usable version).
// Without the Places service there is no autocomplete screen: the built intent names no activity
// and a result intent yields a place without name or coordinates.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return new Place(null, null);
    }

    public static class IntentBuilder {
        /**
         * Mode and fields are ignored.
         */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        public Intent build(Context context) {
            return new Intent();
        }
    }
}
