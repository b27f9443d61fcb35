/*
 * Holds one saved card decoded from JSON, with each field bound to its JSON key by
 * @SerializedName; toModel copies it into the app's CreditCardModel.
 */
package app.remote.model

import app.model.CreditCardModel
import app.parking.CardBrand
import com.google.gson.annotations.SerializedName

data class CreditCardModelRemote(
    @SerializedName("profileId") val profileId: String?,
    @SerializedName("cardNumber") val cardNumber: String?,
    @SerializedName("expiryMonth") val expiryMonth: String?,
    @SerializedName("expiryYear") val expiryYear: String?,
    @SerializedName("cardType") val cardType: CardBrand?,
    @SerializedName("name") val name: String?,
    @SerializedName("isDefault") val isDefault: Boolean
) {
    /**
     * A null cardType stays null, and otherwise mapToModelUI converts it.
     */
    fun toModel() = CreditCardModel(profileId, cardNumber, expiryMonth, expiryYear, cardType?.mapToModelUI(), name, isDefault)
}
