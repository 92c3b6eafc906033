// Stand-in for com.google.firebase:firebase-common-ktx (com.google.firebase.ktx.Firebase), not served here.
// Only the receiver object the app's extension calls use.
package com.google.firebase.ktx

object Firebase
