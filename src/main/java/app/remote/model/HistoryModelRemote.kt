/*
 * Groups a history response's validations, parkings and tippings; any of the three lists may be
 * null.
 */
package app.remote.model

import com.google.gson.annotations.SerializedName

data class HistoryModelRemote(
    @SerializedName("validations") val validations: List<ValidationRemote>?,
    @SerializedName("parkings") val parkings: List<ParkingHistoryModelRemote>?,
    @SerializedName("tippings") val tippings: List<TippingModelRemote>?
)
