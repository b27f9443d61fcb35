/*
 * One validation entry of the account history, written to and read from a Parcel by hand.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, or every
 * later field is read wrongly. The nullable numbers travel through writeValue/readValue, and the
 * nested AccountLocationModel is preceded by a 1/0 presence flag.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class, its equals and copy cover all fifteen constructor fields, including the mutable
 * accountLocationModel.
 */
data class ValidationHistoryModel(
    val locationId: Long,
    val transactionId: Long?,
    val date: String,
    val message: String?,
    val description: String?,
    val note: String?,
    val quantity: Int,
    val tipAmount: Int?,
    val chargedAmount: Int?,
    var accountLocationModel: AccountLocationModel? = null,
    // Shown by the validation details screen; a purchase has none of the first three.
    val phone: String? = null,
    val phonePrefix: String? = null,
    val vehicle: String? = null,
    val referenceId: String? = null,
    val validationAmount: Int? = null
) : HistoryItem {
    /**
     * date is non-null in the class, so its read is asserted with !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.let { if (it.readInt() != 0) AccountLocationModel.CREATOR.createFromParcel(it) else null },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(locationId)
        // writeValue stores a type marker along with the value, so a null survives the round trip,
        // which writeLong or writeInt could not express.
        parcel.writeValue(transactionId)
        parcel.writeString(date)
        parcel.writeString(message)
        parcel.writeString(description)
        parcel.writeString(note)
        parcel.writeInt(quantity)
        parcel.writeValue(tipAmount)
        parcel.writeValue(chargedAmount)
        // The flag lets the constructor tell an absent model from a present one before it calls
        // AccountLocationModel.CREATOR.
        if (accountLocationModel != null) {
            parcel.writeInt(1)
            accountLocationModel!!.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(phone)
        parcel.writeString(phonePrefix)
        parcel.writeString(vehicle)
        parcel.writeString(referenceId)
        parcel.writeValue(validationAmount)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR because Android finds a Parcelable's creator through a static
     * field of that name.
     */
    companion object CREATOR : Parcelable.Creator<ValidationHistoryModel> {
        override fun createFromParcel(parcel: Parcel): ValidationHistoryModel = ValidationHistoryModel(parcel)
        override fun newArray(size: Int): Array<ValidationHistoryModel?> = arrayOfNulls(size)
    }
}
