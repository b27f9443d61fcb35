// Stand-in for the Firebase Kotlin extensions entry point (com.google.firebase.ktx.Firebase from
// firebase-common-ktx), which cannot be used here.
package com.google.firebase.ktx

object Firebase
