// Stand-in for com.google.firebase:firebase-analytics-ktx (the Firebase.analytics extension), not served here.
// Returns the default app's FirebaseAnalytics instance, as the library does.
package com.google.firebase.analytics.ktx

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
