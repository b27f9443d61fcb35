/*
 * Represents one past tip from the history response, with integer amounts and ids, which toModel
 * turns into a TipHistoryModel.
 */
package app.remote.model

import app.model.TipHistoryModel
import com.google.gson.annotations.SerializedName

data class TippingModelRemote(
    @SerializedName("locationId") val locationId: Int,
    @SerializedName("locationName") val locationName: String?,
    @SerializedName("date") val date: String,
    @SerializedName("chargedAmount") val chargedAmount: Int,
    @SerializedName("creditCard") val creditCard: String?,
    @SerializedName("tipAmount") val tipAmount: Int,
    @SerializedName("tipId") val tipId: Int,
    @SerializedName("areaName") val areaName: String?
) {
    /**
     * The first five arguments go by position and the last three by name, so only the positional
     * ones depend on TipHistoryModel's parameter order.
     */
    fun toModel() = TipHistoryModel(
        locationId,
        locationName,
        date,
        chargedAmount,
        creditCard,
        tipAmount = tipAmount,
        tipId = tipId,
        areaName = areaName
    )
}
