/*
 * Represents one past parking session from the history response. toModel copies it field for field
 * into ParkingHistoryModel, and dates, times and amounts stay strings.
 */
package app.remote.model

import app.model.ParkingHistoryModel
import com.google.gson.annotations.SerializedName

/**
 * totalParkingTime is read from the JSON key totalTime, and creditCards holds plain strings rather
 * than card objects.
 */
data class ParkingHistoryModelRemote(
    @SerializedName("locationId") val locationId: Long,
    @SerializedName("locationName") val locationName: String?,
    @SerializedName("carId") val carId: Long,
    @SerializedName("dateIn") val dateIn: String,
    @SerializedName("totalTime") val totalParkingTime: String?,
    @SerializedName("chargedAmount") val chargedAmount: String,
    @SerializedName("tipAmount") val tipAmount: String?,
    @SerializedName("dateOut") val dateOut: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("driver") val driver: String?,
    @SerializedName("creditCards") val creditCards: List<String>
) {
    /**
     * Many String arguments go by position, so their order must match ParkingHistoryModel's
     * constructor.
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
