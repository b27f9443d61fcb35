/*
 * Copies the tip amount and fee, as received, unchanged into the model class of the same name.
 */
package app.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Amounts in hundredths.
 */
data class TipSummary(
    @SerializedName("tipAmount") val tipAmount: Int,
    @SerializedName("fee") val fee: Int
) {
    fun toModel() = app.model.TipSummary(tipAmount, fee)
}
