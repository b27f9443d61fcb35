// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which cannot be used
// here: reports go to the Android log instead of the Crashlytics backend.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    @Volatile
    var isCrashlyticsCollectionEnabled: Boolean = false
        private set

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        isCrashlyticsCollectionEnabled = enabled
    }

    fun recordException(throwable: Throwable) {
        if (isCrashlyticsCollectionEnabled) Log.e(TAG, "Non-fatal exception", throwable)
    }

    fun log(message: String) {
        if (isCrashlyticsCollectionEnabled) Log.i(TAG, message)
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
