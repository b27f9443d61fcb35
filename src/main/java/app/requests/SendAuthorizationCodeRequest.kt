/*
 * Gson-mapped body sending a phone number and country code, both of them required.
 */
package app.requests

import com.google.gson.annotations.SerializedName as JsonName

data class SendAuthorizationCodeRequest(
    @JsonName("phoneNumber") val phoneNumber: String,
    @JsonName("countryCode") val countryCode: String
)
