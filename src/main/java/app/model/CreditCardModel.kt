/*
 * Carries a saved payment card's profile id, number, expiry, type, holder name and default flag,
 * and turns it into an Android Parcel and back. The writeToParcel method and the Parcel
 * constructor must visit the fields in the same order, because a Parcel stores no field names. The
 * optional card type is written behind a 0/1 presence int.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import app.enums.CreditCardType

data class CreditCardModel(val profileId: String?,
                           val cardNumber: String?,
                           val expiryMonth: String?,
                           val expiryYear: String?,
                           val cardType: CreditCardType?,
                           val name: String?,
                           val isDefault: Boolean) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let { if (it == 0) null else CreditCardType.valueOf(parcel.readString()!!) },
            parcel.readString(),
            parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profileId)
        parcel.writeString(cardNumber)
        parcel.writeString(expiryMonth)
        parcel.writeString(expiryYear)
        if (cardType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(cardType.name)
        }
        parcel.writeString(name)
        parcel.writeInt(if (isDefault) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks up a static field of that name to rebuild Parcelable
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<CreditCardModel> {
        override fun createFromParcel(parcel: Parcel): CreditCardModel {
            return CreditCardModel(parcel)
        }

        override fun newArray(size: Int): Array<CreditCardModel?> {
            return arrayOfNulls(size)
        }
    }

}
