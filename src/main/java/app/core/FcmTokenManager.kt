/*
 * Keeps the Firebase messaging token in shared preferences and mirrors it into
 * AppPrefs.firebaseToken. When the token changes, it asks DeviceStateSync to queue a sync.
 * refreshToken first loads the stored token, then fetches the current one asynchronously. The
 * fetched token goes through saveToken with alwaysSync false, so a token that changes after the
 * first one is stored without a sync. The companion's Activity extension lets the user fix a
 * missing or outdated Play Services install.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.util.Log
import app.date.simpleName
import app.prefs.AppPrefs
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import org.koin.core.component.inject

class FcmTokenManager(
    private val context: Context
) : ScopedComponent() {

    private val deviceStateSync: Lazy<DeviceStateSync> = inject()

    private val prefs = context.getSharedPreferences("SettingsPrefKey\$VipParker", Context.MODE_PRIVATE)
    private val editor = prefs.edit()

    fun refreshToken() {
        // Only a result of 0 counts as available; any other result skips the fetch.
        if (!isPlayServicesAvailable()) return
        restoreToken()
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            onFcmTokenComplete(task)
        }
    }

    /**
     * When alwaysSync is false, sync still runs if no token was stored before, so the first token
     * always triggers it.
     */
    fun saveToken(firebaseToken: String, alwaysSync: Boolean = true) {
        // Loads the persisted token first, so the comparison below is against storage rather than
        // a stale in-memory value.
        restoreToken()
        val currentToken = AppPrefs.firebaseToken
        // An unchanged token writes nothing and triggers no sync.
        if (currentToken == firebaseToken) return

        editor.putString("FirebaseTokenPrefKey\$VipParker", firebaseToken)
        editor.apply()
        restoreToken()

        // currentToken was read before the write, so the blank check refers to the old token. For
        // example, an old "" and a new "abc" with alwaysSync false still syncs.
        if (alwaysSync || currentToken.isBlank()) {
            deviceStateSync.value.enqueueSync()
        }
    }

    private fun restoreToken() {
        AppPrefs.firebaseToken =
            prefs.getString("FirebaseTokenPrefKey\$VipParker", AppPrefs.firebaseToken) ?: AppPrefs.firebaseToken
    }

    private fun onFcmTokenComplete(task: Task<String>) {
        // A failed fetch is dropped without a retry or log.
        if (!task.isSuccessful) {
            return
        }
        val token = task.result!!
        saveToken(token, false)
    }

    private fun isPlayServicesAvailable(): Boolean {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0
    }

    companion object {
        /**
         * Declared in the companion as an Activity extension, so it is called on an Activity and
         * needs no FcmTokenManager instance.
         */
        fun Activity.checkPlayServices() {
            val availability = GoogleApiAvailability.getInstance()
            val resultCode = availability.isGooglePlayServicesAvailable(this)
            if (resultCode != 0) {
                if (availability.isUserResolvableError(resultCode)) {
                    // Resolvable errors prompt the user to install or update Play Services. Other
                    // errors are only logged.
                    availability.makeGooglePlayServicesAvailable(this)
                } else {
                    Log.e(simpleName(), "GooglePlayServices - device is not supported")
                }
            }
        }
    }
}
