/*
 * Holds one account location's alert flag and coupon figures and implements Parcelable by hand so
 * Android can pass it between components. writeToParcel and CREATOR.createFromParcel must handle
 * the fields in the same order and with the same presence flags. The optional nested LocationModel
 * is written inline after its own flag.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class AccountLocationModel(
    val locationId: Long,
    val isLocationAlertEnabled : Boolean,
    val currentCouponBalance : Int?,
    val couponName : String?,
    val singleCouponValue : Int?,
    var location: LocationModel? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(locationId)
        parcel.writeInt(if (isLocationAlertEnabled) 1 else 0)
        // Each nullable Int is preceded by a presence int: null writes only 0, while a balance of
        // 25 writes 1 and then 25.
        if (currentCouponBalance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(currentCouponBalance)
        }
        parcel.writeString(couponName)
        if (singleCouponValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(singleCouponValue)
        }
        if (location == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // location is a var, so Kotlin cannot smart-cast it after the null check, and !! is
            // needed to read it as non-null.
            location!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountLocationModel> {
        override fun createFromParcel(parcel: Parcel): AccountLocationModel {
            return AccountLocationModel(
                parcel.readLong(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else LocationModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AccountLocationModel?> {
            return arrayOfNulls(size)
        }
    }

}
