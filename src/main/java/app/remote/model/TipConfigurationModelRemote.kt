/*
 * Groups tip settings: an optional custom tip and a list of preset tips.
 */
package app.remote.model

import app.model.TipConfigurationModel
import com.google.gson.annotations.SerializedName

data class TipConfigurationModelRemote(
    @SerializedName("customTip") val customTip: CustomTipRemote?,
    @SerializedName("predefinedTips") val predefinedTips: List<PredefinedTipModelRemote>
) {
    /**
     * Each preset tip is converted in order by its own toModel, so an empty list gives an empty
     * list; a missing custom tip stays null.
     */
    fun toModel() = TipConfigurationModel(
        customTip = this.customTip?.toModel(),
        predefinedTips = this.predefinedTips.map { it.toModel() }
    )
}
