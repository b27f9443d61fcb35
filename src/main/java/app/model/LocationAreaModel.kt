/*
 * Represents an area by numeric id, optional name and an active flag, parcelled as a long, a
 * string and an int in that order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class LocationAreaModel(val areaId: Long,
                             val name: String?,
                             val isActive: Boolean) : Parcelable {
    /**
     * Reads must mirror writeToParcel exactly. Adding a field means inserting it at the same
     * position on both sides, or every later read is shifted.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(areaId)
        parcel.writeString(name)
        parcel.writeInt(if (isActive) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationAreaModel> {
        override fun createFromParcel(parcel: Parcel): LocationAreaModel {
            return LocationAreaModel(parcel)
        }

        override fun newArray(size: Int): Array<LocationAreaModel?> {
            return arrayOfNulls(size)
        }
    }

}
