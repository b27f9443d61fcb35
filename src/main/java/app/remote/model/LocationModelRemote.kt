package app.remote.model

import app.model.LocationModel
import app.parking.CurrencyFormat
import c3.c_2

/**
 * Two annotation strings differ from their property names (locationName vs name,
 * isUnlimitedCouponsPurchase vs isUnlimitedCouponsPurchaseEnabled). Renaming either property does
 * not change its annotation string.
 */
internal data class LocationModelRemote(
    @c_2("locationId") val locationId: Long,
    @c_2("locationName") val name: String?,
    @c_2("address") val address: String?,
    @c_2("logo") val logo: String?,
    @c_2("isResidentialValidationsEnabled") val isResidentialValidationsEnabled: Boolean,
    @c_2("isCouponsPurchaseEnabled") val isCouponsPurchaseEnabled: Boolean,
    @c_2("isUnlimitedCouponsPurchase") val isUnlimitedCouponsPurchaseEnabled: Boolean,
    @c_2("remainingCouponsToPurchase") val remainingCouponsToPurchase: Int?,
    @c_2("isSelectDeliveryAreaEnabled") val isSelectDeliveryAreaEnabled: Boolean,
    @c_2("currencyFormatType") val currencyFormatType: CurrencyFormat,
    @c_2("currencySymbol") val currencySymbol: String?,
    @c_2("locale") val locale: String,
    @c_2("tipConfiguration") val tipConfiguration: TipConfigurationModelRemote?
) {
    /**
     * The arguments are positional in LocationModel's order. currencyFormatType is non-null, so it
     * is always mapped, while tipConfiguration may be null.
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
