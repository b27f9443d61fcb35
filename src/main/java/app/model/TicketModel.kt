/*
 * Holds parking ticket details and parcels them field by field, reading them back in the exact
 * order they were written. The nullable Int parkingFee gets a leading flag int, unlike the
 * Strings, whose null Parcel encodes by itself.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class TicketModel(
    val carId: Long,
    val locationId: Long,
    val phoneNumber: String?,
    val countryCode: String?,
    val tezCard: String?,
    val ticketNumber: String?,
    val parkingFee: Int?,
    val parkingTime: String?,
    val timeIn: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(carId)
        parcel.writeLong(locationId)
        parcel.writeString(phoneNumber)
        parcel.writeString(countryCode)
        parcel.writeString(tezCard)
        parcel.writeString(ticketNumber)
        // For example, a fee of 250 writes 1 then 250, while null writes just 0; a fee of 0 still
        // writes the flag 1, so it comes back as 0, not null.
        if (parkingFee == null ) {
            parcel.writeInt(0)  // Indicate that this is a null value
        } else {
            parcel.writeInt(1)  // Indicate that this is a non-null value
            parcel.writeInt(parkingFee)  // Write the actual value
        }
        parcel.writeString(parkingTime)
        parcel.writeString(timeIn)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TicketModel> {
        override fun createFromParcel(parcel: Parcel): TicketModel {
            return TicketModel(parcel)
        }

        override fun newArray(size: Int): Array<TicketModel?> {
            return arrayOfNulls(size)
        }
    }
}
