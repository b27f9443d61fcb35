/*
 * Gson-mapped body for a card tip at a location within an area; it has the car tip's fields but is
 * keyed by location and area.
 */
package app.requests

import com.google.gson.annotations.SerializedName as JsonName

data class CreditCardTipLocationRequest(
    @JsonName("locationId") val locationId: Long,
    @JsonName("areaId") val areaId: Long,
    @JsonName("tipAmount") val tipAmount: Int,
    @JsonName("creditCardProfileId") val creditCardProfileId: String,
    @JsonName("cvv") val cvv: String,
    @JsonName("actionId") val actionId: Long
)
