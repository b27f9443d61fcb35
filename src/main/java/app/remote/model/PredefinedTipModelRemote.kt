/*
 * Holds one preset tip amount and whether it is selected, both copied into PredefinedTipModel.
 */
package app.remote.model

import app.model.PredefinedTipModel
import com.google.gson.annotations.SerializedName

data class PredefinedTipModelRemote(
    @SerializedName("amount") val amount: Int,
    @SerializedName("isSelected") val isSelected: Boolean
) {
    fun toModel() = PredefinedTipModel(amount, isSelected)
}
