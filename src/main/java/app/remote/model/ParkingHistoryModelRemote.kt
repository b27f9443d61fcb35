package app.remote.model

import app.model.ParkingHistoryModel
import c3.c_2

/**
 * The annotation string totalTime feeds totalParkingTime. Dates and amounts stay strings.
 */
internal data class ParkingHistoryModelRemote(
    @c_2("locationId") val locationId: Long,
    @c_2("locationName") val locationName: String?,
    @c_2("carId") val carId: Long,
    @c_2("dateIn") val dateIn: String,
    @c_2("totalTime") val totalParkingTime: String?,
    @c_2("chargedAmount") val chargedAmount: String,
    @c_2("tipAmount") val tipAmount: String?,
    @c_2("dateOut") val dateOut: String?,
    @c_2("description") val description: String?,
    @c_2("driver") val driver: String?,
    @c_2("creditCards") val creditCards: List<String>
) {
    /**
     * There are eleven positional arguments, many of them Strings. Swapping two would still
     * compile, so keep ParkingHistoryModel's order.
     */
    fun toModel() = ParkingHistoryModel(
        locationId,
        locationName,
        carId,
        dateIn,
        totalParkingTime,
        chargedAmount,
        tipAmount,
        dateOut,
        description,
        driver,
        creditCards
    )
}
