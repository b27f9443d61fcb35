/*
 * Gson-mapped body holding a single flag for location alerts.
 */
package app.requests

import com.google.gson.annotations.SerializedName as JsonName

data class UpdateLocationRequest(@JsonName("isLocationAlertEnabled") val isLocationAlertEnabled: Boolean)
