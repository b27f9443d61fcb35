/*
 * Carries one parking history record as a HistoryItem and moves it through an Android Parcel. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, and CREATOR
 * hands that constructor to the framework. Any field that is added or reordered must change on
 * both sides together.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class ParkingHistoryModel(
    val locationId: Long,
    val locationName: String?,
    val carId: Long,
    val dateIn: String,
    val totalParkingTime: String?,
    val chargedAmount: String,
    val tipAmount: String?,
    val dateOut: String?,
    val description: String?,
    val driver: String?,
    val creditCards:List<String>
) : Parcelable,HistoryItem{
    /**
     * The !! reads hold because writeToParcel only ever writes the non-null dateIn and
     * chargedAmount into those slots.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(locationId)
        parcel.writeString(locationName)
        parcel.writeLong(carId)
        parcel.writeString(dateIn)
        parcel.writeString(totalParkingTime)
        parcel.writeString(chargedAmount)
        parcel.writeString(tipAmount)
        parcel.writeString(dateOut)
        parcel.writeString(description)
        parcel.writeString(driver)
        // creditCards is never null, so a list is always written, and createStringArrayList in the
        // constructor gets a list back, satisfying its !!.
        parcel.writeStringList(creditCards)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParkingHistoryModel> {
        override fun createFromParcel(parcel: Parcel): ParkingHistoryModel {
            return ParkingHistoryModel(parcel)
        }

        override fun newArray(size: Int): Array<ParkingHistoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
