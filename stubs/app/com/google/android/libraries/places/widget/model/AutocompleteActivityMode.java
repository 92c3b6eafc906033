// Stand-in for com.google.android.libraries.places:places (not served in a usable version).
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN, OVERLAY }
