/*
 * Gson-mapped body for a card transaction at a location, carrying the card profile, CVV, a coupon
 * count and an action id.
 */
package app.requests

import com.google.gson.annotations.SerializedName as JsonName

data class CreditCardTransactionRequest(
    @JsonName("locationId") val locationId: Long,
    @JsonName("creditCardProfileId") val creditCardProfileId: String,
    @JsonName("cvv") val cvv: String,
    @JsonName("couponCount") val couponCount: Int,
    @JsonName("actionId") val actionId: Long
)
