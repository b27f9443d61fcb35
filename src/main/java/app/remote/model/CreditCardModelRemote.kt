package app.remote.model

import app.model.CreditCardModel
import app.parking.CardBrand
import c3.c_2

internal data class CreditCardModelRemote(
    @c_2("profileId") val profileId: String?,
    @c_2("cardNumber") val cardNumber: String?,
    @c_2("expiryMonth") val expiryMonth: String?,
    @c_2("expiryYear") val expiryYear: String?,
    @c_2("cardType") val cardType: CardBrand?,
    @c_2("name") val name: String?,
    @c_2("isDefault") val isDefault: Boolean
) {
    /**
     * A null cardType stays null instead of being mapped. Every other field is copied unchanged.
     */
    fun toModel() = CreditCardModel(profileId, cardNumber, expiryMonth, expiryYear, cardType?.mapToModelUI(), name, isDefault)
}
