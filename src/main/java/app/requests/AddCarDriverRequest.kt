/*
 * Gson-mapped body for adding a driver; phone number and country code are required, and both names
 * may be null.
 */
package app.requests

import com.google.gson.annotations.SerializedName as JsonName

data class AddCarDriverRequest(
    @JsonName("phoneNumber") val phoneNumber: String,
    @JsonName("countryCode") val countryCode: String,
    @JsonName("firstName") val firstName: String?,
    @JsonName("lastName") val lastName: String?
)
