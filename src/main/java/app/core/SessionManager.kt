/*
 * Stores the login credentials in shared preferences and mirrors them into AppPrefs. The
 * credentials are country code, phone number, device id and vip id. hasSavedCredentials checks
 * only the AppPrefs copy, so loadCredentials or saveCredentials must run before it reflects
 * storage. logout and restartToPhoneLogin both clear the session and then open
 * PhoneNumberActivity, differing only in their task flags.
 */
package app.core

import android.content.Context
import android.content.Intent
import app.prefs.AppPrefs
import pl.selvario.tez.vipparker.ui.activity.login.PhoneNumberActivity

class SessionManager(
    private val context: Context
) : ScopedComponent() {

    private val prefs = context.getSharedPreferences("SettingsPrefKey\$VipParker", Context.MODE_PRIVATE)
    private val editor = prefs.edit()

    private companion object {
        const val COUNTRY_CODE_PREF_KEY = "CountryCodePrefKey\$VipParker"
        const val PHONE_NUMBER_PREF_KEY = "PhoneNumberPrefKey\$VipParker"
        const val VIP_ID_PREF_KEY = "VipIdPrefKey\$VipParker"
        const val DEVICE_ID_PREF_KEY = "DeviceIdPrefKey\$VipParker"
    }

    /**
     * All three strings must be non-blank and vipId must be positive. Reset values such as "" or
     * -1 fail this check.
     */
    fun hasSavedCredentials(): Boolean {
        return !AppPrefs.countryCode.isBlank() &&
            !AppPrefs.phoneNumber.isBlank() &&
            !AppPrefs.deviceId.isBlank() &&
            AppPrefs.vipId > 0L
    }

    fun saveCredentials(countryCode: String, phoneNumber: String, deviceId: String, vipId: Long) {
        editor.putString(COUNTRY_CODE_PREF_KEY, countryCode)
        editor.putString(PHONE_NUMBER_PREF_KEY, phoneNumber)
        editor.putString(DEVICE_ID_PREF_KEY, deviceId)
        editor.putLong(VIP_ID_PREF_KEY, vipId)
        editor.apply()
        // Re-reads the values just applied, so AppPrefs matches storage on return.
        loadCredentials()
    }

    fun clearSession() {
        editor.remove(COUNTRY_CODE_PREF_KEY)
        editor.remove(PHONE_NUMBER_PREF_KEY)
        editor.remove(DEVICE_ID_PREF_KEY)
        editor.remove(VIP_ID_PREF_KEY)
        editor.apply()
        AppPrefs.countryCode = ""
        AppPrefs.phoneNumber = ""
        AppPrefs.deviceId = ""
        // The in-memory values are reset by hand. loadCredentials would not do it, because the
        // removed keys fall back to the current AppPrefs values.
        AppPrefs.vipId = -1L
    }

    fun logout() {
        clearSession()
        val intent = Intent(context, PhoneNumberActivity::class.java).apply {
            // CLEAR_TOP only finishes activities above an existing PhoneNumberActivity in its
            // task.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun restartToPhoneLogin() {
        clearSession()
        val intent = Intent(context, PhoneNumberActivity::class.java).apply {
            // CLEAR_TASK removes the whole existing task before PhoneNumberActivity starts.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        context.startActivity(intent)
    }

    fun loadCredentials() {
        // Each read defaults to the current AppPrefs value, so a missing key leaves that field as
        // it is. For example, after clearSession the fields stay at "" and -1.
        AppPrefs.countryCode = prefs.getString(COUNTRY_CODE_PREF_KEY, AppPrefs.countryCode) ?: AppPrefs.countryCode
        AppPrefs.phoneNumber = prefs.getString(PHONE_NUMBER_PREF_KEY, AppPrefs.phoneNumber) ?: AppPrefs.phoneNumber
        AppPrefs.deviceId = prefs.getString(DEVICE_ID_PREF_KEY, AppPrefs.deviceId) ?: AppPrefs.deviceId
        AppPrefs.vipId = prefs.getLong(VIP_ID_PREF_KEY, AppPrefs.vipId)
    }
}
