package app.remote.model

import app.model.TipConfigurationModel
import c3.c_2

internal data class TipConfigurationModelRemote(
    @c_2("customTip") val customTip: CustomTipRemote?,
    @c_2("predefinedTips") val predefinedTips: List<PredefinedTipModelRemote>
) {
    /**
     * customTip may be null, but predefinedTips is not. An empty list maps to an empty list.
     */
    fun toModel() = TipConfigurationModel(
        customTip = this.customTip?.toModel(),
        predefinedTips = this.predefinedTips.map { it.toModel() }
    )
}
