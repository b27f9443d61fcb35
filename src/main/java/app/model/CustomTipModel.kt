/*
 * Holds the upper and lower bounds of a custom tip as whole numbers and parcels them as two ints.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class CustomTipModel(val maxAmount: Int,
                          val minAmount: Int) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt()) {
    }

    /**
     * The order must stay max then min to match the Parcel constructor. Swapping one side silently
     * exchanges the bounds instead of failing.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(maxAmount)
        parcel.writeInt(minAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomTipModel> {
        override fun createFromParcel(parcel: Parcel): CustomTipModel {
            return CustomTipModel(parcel)
        }

        override fun newArray(size: Int): Array<CustomTipModel?> {
            return arrayOfNulls(size)
        }
    }

}
