/*
 * Holds a Gson-mapped location payload that converts one-to-one into AccountLocationModel.
 */
package app.remote.model

import app.model.AccountLocationModel
import com.google.gson.annotations.SerializedName

/**
 * A location of the account: returned when a location is added, and the element of
 * AccountRemote.accountLocations.
 */
data class AddLocationResponse(
    @SerializedName("locationId") val locationId: Long,
    @SerializedName("isLocationAlertEnabled") val isLocationAlertEnabled: Boolean,
    @SerializedName("currentCouponBalance") val currentCouponBalance: Int?,
    @SerializedName("couponName") val couponName: String?,
    @SerializedName("singleCouponValue") val singleCouponValue: Int?
) {
    /**
     * The three coupon fields stay nullable, so a location without coupons passes nulls through to
     * the model.
     */
    fun toModel() = AccountLocationModel(
        locationId, isLocationAlertEnabled, currentCouponBalance, couponName, singleCouponValue
    )
}
