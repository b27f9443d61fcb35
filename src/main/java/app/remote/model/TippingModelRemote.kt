package app.remote.model

import app.model.TipHistoryModel
import c3.c_2

internal data class TippingModelRemote(
    @c_2("locationId") val locationId: Int,
    @c_2("locationName") val locationName: String?,
    @c_2("date") val date: String,
    @c_2("chargedAmount") val chargedAmount: Int,
    @c_2("creditCard") val creditCard: String?,
    @c_2("tipAmount") val tipAmount: Int,
    @c_2("tipId") val tipId: Int,
    @c_2("areaName") val areaName: String?
) {
    /**
     * The first five arguments are positional and the last three named. locationId is an Int here,
     * not a Long.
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
