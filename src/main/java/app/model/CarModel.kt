/*
 * Carries one car's request state, location and tip settings, and implements Parcelable by hand.
 * Each nullable number and the make enum are written after a presence int, and enums are stored as
 * their name strings. createFromParcel reads back the same sequence, so adding or moving a field
 * means changing both methods together.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import app.enums.CarMake
import app.enums.CarState

data class CarModel(
    val vipCarId: Long,
    val carId: Long?,
    val ticketNumber: String?,
    val nfcTag: Long?,
    val requestStatus: CarState,
    val description: String?,
    val make: CarMake?,
    val autoRequestDate: String?,
    val areaId: Long?,
    val locationId: Long?,
    val locationName: String?,
    var locationLogo: String? = "",
    var isTipEnabled: Boolean = false
) : Parcelable {


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(vipCarId)
        // A null carId writes only int 0, while carId 42 writes int 1 and then long 42. The reader
        // reads the flag first to decide whether a long follows.
        if (carId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(carId)
        }
        parcel.writeString(ticketNumber)
        if (nfcTag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(nfcTag)
        }
        // requestStatus is non-null, so it is stored by enum name with no flag. On read,
        // CarState.valueOf throws if the name no longer matches a CarState constant.
        parcel.writeString(requestStatus.name)
        parcel.writeString(description)
        if (make == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(make.name)
        }
        parcel.writeString(autoRequestDate)
        if (areaId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(areaId)
        }

        if (locationId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(locationId)
        }

        parcel.writeString(locationName)
        // locationLogo defaults to an empty string but may be null. writeString accepts null, so
        // this field needs no flag.
        parcel.writeString(locationLogo)
        parcel.writeInt(if (isTipEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CarModel> {
        override fun createFromParcel(parcel: Parcel): CarModel {
            return CarModel(
                parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                CarState.valueOf(parcel.readString()!!),
                parcel.readString(),
                if (parcel.readInt() == 0) null else CarMake.valueOf(parcel.readString()!!),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CarModel?> {
            return arrayOfNulls(size)
        }
    }
}
