/*
 * Describes a driver by id, phone number with country code, optional first and last name, and a
 * main-driver flag. It moves through an Android Parcel in one fixed field order that the
 * constructor and writeToParcel share.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class DriverModel(val driverId: Long,
                       val phoneNumber: String,
                       val countryCode: String,
                       val firstName: String?,
                       val lastName: String?,
                       val isMainDriver: Boolean) : Parcelable {
    /**
     * The phone number and country code are asserted non-null with !!, so a parcel holding null in
     * either place throws NullPointerException here instead of producing a model.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(driverId)
        parcel.writeString(phoneNumber)
        parcel.writeString(countryCode)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        // Booleans travel as ints, 1 for true and 0 for false. The reader treats any non-zero
        // value as true.
        parcel.writeInt(if (isMainDriver) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DriverModel> {
        override fun createFromParcel(parcel: Parcel): DriverModel {
            return DriverModel(parcel)
        }

        override fun newArray(size: Int): Array<DriverModel?> {
            return arrayOfNulls(size)
        }
    }

}
