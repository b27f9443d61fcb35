/*
 * Carries one tip history record as a HistoryItem and parcels it together with an optional nested
 * AccountLocationModel. The Parcel constructor mirrors writeToParcel's field order, including a
 * presence flag before the nested model.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class TipHistoryModel(
    val locationId: Int,
    val locationName: String?,
    val date: String,
    val chargedAmount: Int,
    val creditCard: String?,
    var accountLocationModel: AccountLocationModel? = null,
    val tipAmount: Int,
    val tipId: Int,
    val areaName: String?
) : Parcelable, HistoryItem {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.let { if (it.readInt() != 0) AccountLocationModel.CREATOR.createFromParcel(it) else null },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(locationId)
        parcel.writeString(locationName)
        parcel.writeString(date)
        parcel.writeInt(chargedAmount)
        parcel.writeString(creditCard)
        // The !! is needed because a var property cannot be smart-cast after the null check; the 1
        // or 0 flag lets the constructor skip reading the nested model when it is absent.
        if (accountLocationModel != null) {
            parcel.writeInt(1) // true
            accountLocationModel!!.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0) // false
        }
        parcel.writeInt(tipAmount)
        parcel.writeInt(tipId)
        parcel.writeString(areaName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TipHistoryModel> {
        override fun createFromParcel(parcel: Parcel): TipHistoryModel = TipHistoryModel(parcel)
        override fun newArray(size: Int): Array<TipHistoryModel?> = arrayOfNulls(size)
    }
}
