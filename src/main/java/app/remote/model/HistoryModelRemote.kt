package app.remote.model

import c3.c_2

/**
 * All three lists are nullable, so a missing list differs from an empty one.
 */
internal data class HistoryModelRemote(
    @c_2("validations") val validations: List<ValidationRemote>?,
    @c_2("parkings") val parkings: List<ParkingHistoryModelRemote>?,
    @c_2("tippings") val tippings: List<TippingModelRemote>?
)
