package app.requests

import json.JsonName

/**
 * The single flag is sent under the key isLocationAlertEnabled.
 */
data class UpdateLocationRequest(@JsonName("isLocationAlertEnabled") val isLocationAlertEnabled: Boolean)
