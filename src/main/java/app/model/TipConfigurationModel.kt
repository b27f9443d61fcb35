/*
 * Groups an optional custom tip with the list of preset tips and parcels them as one flat
 * sequence. Each nested model writes its own fields straight into the same parcel, so reading
 * relies on every piece being consumed in the order it was written.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class TipConfigurationModel(
    val customTip: CustomTipModel?,
    val predefinedTips: List<PredefinedTipModel>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { exists ->
            if (exists != 0) CustomTipModel.CREATOR.createFromParcel(parcel) else null
        },
        mutableListOf<PredefinedTipModel>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(PredefinedTipModel.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (customTip == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            customTip.writeToParcel(parcel, flags)
        }

        // The count tells the constructor how many entries to read; with 3 tips it writes 3,
        // followed by three pairs of amount and selection ints.
        parcel.writeInt(predefinedTips.size)
        predefinedTips.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TipConfigurationModel> {
        override fun createFromParcel(parcel: Parcel): TipConfigurationModel {
            return TipConfigurationModel(parcel)
        }

        override fun newArray(size: Int): Array<TipConfigurationModel?> {
            return arrayOfNulls(size)
        }
    }
}
