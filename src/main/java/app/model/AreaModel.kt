/*
 * Wraps an area id and an optional name as a Parcelable. Parcel data carries no field names, so
 * the creator reads the long and then the string in exactly the order writeToParcel wrote them.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class AreaModel(
    val areaId: Long,
    val name: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(areaId)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AreaModel> {
        override fun createFromParcel(parcel: Parcel): AreaModel {
            return AreaModel(
                parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AreaModel?> {
            return arrayOfNulls(size)
        }
    }

}
