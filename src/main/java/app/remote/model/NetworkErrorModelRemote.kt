/*
 * Decodes an error response body into an optional ErrorCode and a message that defaults to null.
 */
package app.remote.model

import app.parking.ErrorCode
import com.google.gson.annotations.SerializedName

data class NetworkErrorModelRemote(
    @SerializedName("errorCode") val code: ErrorCode?,
    @SerializedName("message") val message: String? = null,
)
