/*
 * Carries a parking ticket decoded from JSON, keyed by carId and locationId, whose other fields
 * may each be null; toModel copies them into TicketModel.
 */
package app.remote.model

import app.model.TicketModel
import com.google.gson.annotations.SerializedName

data class TicketModelRemote(
    @SerializedName("carId") val carId: Long,
    @SerializedName("locationId") val locationId: Long,
    @SerializedName("phoneNumber") val phoneNumber: String?,
    @SerializedName("countryCode") val countryCode: String?,
    @SerializedName("tezCard") val tezCard: String?,
    @SerializedName("ticketNumber") val ticketNumber: String?,
    @SerializedName("parkingFee") val parkingFee: Int?,
    @SerializedName("parkingTime") val parkingTime: String?,
    @SerializedName("timeIn") val timeIn: String?
) {
    /**
     * All nine values go by position, and several are nullable Strings, so TicketModel's parameter
     * order must stay aligned or values would silently swap.
     */
    fun toModel() = TicketModel(
        carId,
        locationId,
        phoneNumber,
        countryCode,
        tezCard,
        ticketNumber,
        parkingFee,
        parkingTime,
        timeIn
    )
}
