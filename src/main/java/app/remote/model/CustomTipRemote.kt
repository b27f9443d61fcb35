/*
 * Copies the allowed custom tip range from the server into CustomTipModel, maxAmount first.
 */
package app.remote.model

import app.model.CustomTipModel
import com.google.gson.annotations.SerializedName

data class CustomTipRemote(
    @SerializedName("maxAmount") val maxAmount: Int,
    @SerializedName("minAmount") val minAmount: Int
) {
    fun toModel() = CustomTipModel(maxAmount, minAmount)
}
