// Stand-in for com.google.firebase:firebase-analytics-ktx (the Firebase.analytics extension), not served here.
// Returns FirebaseAnalytics for the running application; there is no google-services config or analytics
// server here (collection is deactivated in the manifest).
package com.google.firebase.analytics.ktx

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
    )
