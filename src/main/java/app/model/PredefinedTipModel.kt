/*
 * Holds one preset tip amount and whether it is selected, parcels both as two ints, and converts
 * to TipModel.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class PredefinedTipModel(
    val amount: Int,
    val isSelected: Boolean
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(amount)
        // The boolean is stored as 1 or 0, and the constructor treats any nonzero int as true.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * isCustomTip keeps its default of false in the result.
     */
    fun toTipModel(): TipModel {
        return TipModel(amount, isSelected)
    }

    companion object CREATOR : Parcelable.Creator<PredefinedTipModel> {
        override fun createFromParcel(parcel: Parcel): PredefinedTipModel {
            return PredefinedTipModel(parcel)
        }

        override fun newArray(size: Int): Array<PredefinedTipModel?> {
            return arrayOfNulls(size)
        }
    }
}
