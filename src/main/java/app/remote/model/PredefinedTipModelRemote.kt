package app.remote.model

import app.model.PredefinedTipModel
import c3.c_2

internal data class PredefinedTipModelRemote(
    @c_2("amount") val amount: Int,
    @c_2("isSelected") val isSelected: Boolean
) {
    /**
     * amount stays an Int, unlike the string amounts in parking history.
     */
    fun toModel() = PredefinedTipModel(amount, isSelected)
}
