/*
 * Gson-mapped body pairing a phone number and country code with an authorization code and culture
 * name; the push token, app version and OS version default from AppPrefs.
 */
package app.requests

import com.google.gson.annotations.SerializedName as JsonName
import app.prefs.AppPrefs

data class VerifyAuthorizationCodeRequest(
    @JsonName("phoneNumber") val phoneNumber: String,
    @JsonName("countryCode") val countryCode: String,
    @JsonName("authorizationCode") val authorizationCode: String,
    @JsonName("cultureName") val cultureName: String,
    @JsonName("pushNotificationToken") val pushNotificationToken: String = AppPrefs.pushNotificationToken(),
    @JsonName("appVersion") val appVersion: String = AppPrefs.appVersion(),
    @JsonName("osVersion") val deviceSoftwareVersion: String = AppPrefs.osVersion(),
    @JsonName("osType") val osType: Int = OS_TYPE
) {
    companion object {
        /**
         * Default value for osType; because it is private, callers outside the class cannot refer
         * to it by name.
         */
        private const val OS_TYPE = 2
    }
}
