/*
 * Gson-mapped device state report in which only the culture name must be passed; the other fields
 * default from AppPrefs.
 */
package app.requests

import com.google.gson.annotations.SerializedName as JsonName
import app.prefs.AppPrefs

data class DeviceStateRequest(
    @JsonName("cultureName") val cultureName: String,
    @JsonName("appVersion") val appVersion: String = AppPrefs.appVersion(),
    @JsonName("osVersion") val deviceSoftwareVersion: String = AppPrefs.osVersion(),
    @JsonName("pushNotificationToken") val firebaseToken: String = AppPrefs.pushNotificationToken()
)
