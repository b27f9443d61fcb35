/*
 * Gson-mapped body for a card tip on a car, naming a card profile, its CVV and an action id.
 */
package app.requests

import com.google.gson.annotations.SerializedName as JsonName

data class CreditCardTipCarRequest(
    @JsonName("carId") val carId: Long,
    @JsonName("tipAmount") val tipAmount: Int,
    @JsonName("creditCardProfileId") val creditCardProfileId: String,
    @JsonName("cvv") val cvv: String,
    @JsonName("actionId") val actionId: Long
)
