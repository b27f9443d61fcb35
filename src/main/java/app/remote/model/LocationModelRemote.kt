/*
 * Describes one parking location decoded from JSON: its feature flags, coupon limits, currency
 * display settings and optional tip setup. toModel turns it into a LocationModel and converts
 * nested values along the way. The currency format goes through mapToModelUI, and the tip
 * configuration goes through its own toModel.
 */
package app.remote.model

import app.model.LocationModel
import app.parking.CurrencyFormat
import com.google.gson.annotations.SerializedName

/**
 * Two property names differ from their JSON keys: name reads locationName, and
 * isUnlimitedCouponsPurchaseEnabled reads isUnlimitedCouponsPurchase. Renaming a property alone
 * leaves the JSON key unchanged.
 */
data class LocationModelRemote(
    @SerializedName("locationId") val locationId: Long,
    @SerializedName("locationName") val name: String?,
    @SerializedName("address") val address: String?,
    @SerializedName("logo") val logo: String?,
    @SerializedName("isResidentialValidationsEnabled") val isResidentialValidationsEnabled: Boolean,
    @SerializedName("isCouponsPurchaseEnabled") val isCouponsPurchaseEnabled: Boolean,
    @SerializedName("isUnlimitedCouponsPurchase") val isUnlimitedCouponsPurchaseEnabled: Boolean,
    @SerializedName("remainingCouponsToPurchase") val remainingCouponsToPurchase: Int?,
    @SerializedName("isSelectDeliveryAreaEnabled") val isSelectDeliveryAreaEnabled: Boolean,
    @SerializedName("currencyFormatType") val currencyFormatType: CurrencyFormat,
    @SerializedName("currencySymbol") val currencySymbol: String?,
    @SerializedName("locale") val locale: String,
    @SerializedName("tipConfiguration") val tipConfiguration: TipConfigurationModelRemote?
) {
    /**
     * Arguments go by position. tipConfiguration is converted only when present, so a missing one
     * reaches LocationModel as null, while currencyFormatType is always converted.
     */
    fun toModel() = LocationModel(
        locationId,
        name,
        address,
        logo,
        isResidentialValidationsEnabled,
        isCouponsPurchaseEnabled,
        isUnlimitedCouponsPurchaseEnabled,
        remainingCouponsToPurchase,
        isSelectDeliveryAreaEnabled,
        currencyFormatType.mapToModelUI(),
        currencySymbol,
        locale,
        tipConfiguration?.toModel()
    )
}
