/*
 * Bundles a location's identity, display text, feature flags, coupon allowance, currency
 * formatting, locale and optional tip settings, and serialises them to an Android Parcel. The
 * Parcel constructor reads the exact sequence that writeToParcel writes. Each of the two nullable
 * non-string fields is preceded by a 0/1 presence int. The tip configuration is nested by
 * delegating to TipConfigurationModel's own writeToParcel and CREATOR.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import app.enums.PriceFormat

data class LocationModel(val locationId: Long,
                         val name: String?,
                         val address: String?,
                         val logo: String?,
                         val isResidentialValidationsEnabled: Boolean,
                         val isCouponsPurchaseEnabled: Boolean,
                         val isUnlimitedCouponsPurchaseEnabled: Boolean,
                         val remainingCouponsToPurchase : Int?,
                         val isSelectDeliveryAreaEnabled: Boolean,
                         val currencyFormatType: PriceFormat,
                         val currencySymbol: String?,
                         val locale: String,
                         val tipConfiguration: TipConfigurationModel?) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt().let { if (it == 0) null else parcel.readInt() },
            parcel.readInt() != 0,
            PriceFormat.valueOf(parcel.readString()!!),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readInt().let { if (it != 0) TipConfigurationModel.createFromParcel(parcel) else null }
            ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(locationId)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(logo)
        parcel.writeInt(if (isResidentialValidationsEnabled) 1 else 0)
        parcel.writeInt(if (isCouponsPurchaseEnabled) 1 else 0)
        parcel.writeInt(if (isUnlimitedCouponsPurchaseEnabled) 1 else 0)
        if (remainingCouponsToPurchase == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(remainingCouponsToPurchase)
        }
        parcel.writeInt(if (isSelectDeliveryAreaEnabled) 1 else 0)
        parcel.writeString(currencyFormatType.name)
        parcel.writeString(currencySymbol)
        parcel.writeString(locale)
        if (tipConfiguration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Passes flags through unchanged so the nested write uses the same flag settings as
            // the outer one.
            tipConfiguration.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationModel> {
        override fun createFromParcel(parcel: Parcel): LocationModel {
            return LocationModel(parcel)
        }

        override fun newArray(size: Int): Array<LocationModel?> {
            return arrayOfNulls(size)
        }
    }

}
