/*
 * Copies the price and fee of a payment, as received, unchanged into the model class of the same
 * name.
 */
package app.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Amounts in hundredths.
 */
data class PaymentSummary(
    @SerializedName("price") val price: Int,
    @SerializedName("fee") val fee: Int
) {
    fun toModel() = app.model.PaymentSummary(price, fee)
}
