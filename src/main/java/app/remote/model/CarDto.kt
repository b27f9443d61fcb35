/*
 * Turns a car entry from the server into CarModel. The status and make enums are translated by
 * their own mapToModelUI, and every other field is copied in the same order.
 */
package app.remote.model

import app.model.CarModel
import app.parking.CarMake
import app.parking.CarStatus
import com.google.gson.annotations.SerializedName

/**
 * locationLogo and isTipEnabled are not sent; the app fills them in.
 */
data class CarDto(
    @SerializedName("vipCarId") val vipCarId: Long,
    @SerializedName("carId") val carId: Long?,
    @SerializedName("ticketNumber") val ticketNumber: String?,
    @SerializedName("nfcTag") val nfcTag: Long?,
    @SerializedName("requestStatus") val requestStatus: CarStatus,
    @SerializedName("description") val description: String?,
    @SerializedName("make") val make: CarMake?,
    @SerializedName("autoRequestDate") val autoRequestDate: String?,
    @SerializedName("areaId") val areaId: Long?,
    @SerializedName("locationId") val locationId: Long?,
    @SerializedName("locationName") val locationName: String?
) {
    /**
     * requestStatus is declared non-null and is mapped without a null check, while a missing make
     * gives a null model make.
     */
    fun toModel() = CarModel(
        vipCarId,
        carId,
        ticketNumber,
        nfcTag,
        requestStatus.mapToModelUI(),
        description,
        make?.mapToModelUI(),
        autoRequestDate,
        areaId,
        locationId,
        locationName
    )
}
