package app.remote.model

import app.model.TicketModel
import c3.c_2

/**
 * Unlike the other remote models, this class is not internal.
 */
data class TicketModelRemote(
    @c_2("carId") val carId: Long,
    @c_2("locationId") val locationId: Long,
    @c_2("phoneNumber") val phoneNumber: String?,
    @c_2("countryCode") val countryCode: String?,
    @c_2("tezCard") val tezCard: String?,
    @c_2("ticketNumber") val ticketNumber: String?,
    @c_2("parkingFee") val parkingFee: Int?,
    @c_2("parkingTime") val parkingTime: String?,
    @c_2("timeIn") val timeIn: String?
) {
    /**
     * The arguments are positional. Every field except the two ids may be null and passes through
     * as is.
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
