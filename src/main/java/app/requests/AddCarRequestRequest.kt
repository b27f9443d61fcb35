/*
 * Gson-mapped request body in which both the area and the request time may be null.
 */
package app.requests

import com.google.gson.annotations.SerializedName as JsonName

data class AddCarRequestRequest(
    @JsonName("areaId") val areaId: Long?,
    @JsonName("requestTime") val requestTime: String?
)
