/*
 * Gives short names to drawable ids for the card, car, tip and validation screens; several names
 * share one drawable.
 */
package resources

/**
 * Drawable resources used by the card, car, tip and validation-purchase screens.
 */
object Drawables {
    /**
     * backArrow, backIcon, homeAsUpIcon and homeIndicator all map to icon_arrow_back, the same
     * drawable that res.Drawables uses.
     */
    const val backArrow = pl.selvario.tez.vipparker.R.drawable.icon_arrow_back
    const val backIcon = pl.selvario.tez.vipparker.R.drawable.icon_arrow_back
    const val cardIcon = pl.selvario.tez.vipparker.R.drawable.ic_detail_card
    const val chargedIcon = pl.selvario.tez.vipparker.R.drawable.ic_detail_amount
    const val dateIcon = pl.selvario.tez.vipparker.R.drawable.ic_detail_date
    const val homeAsUpIcon = pl.selvario.tez.vipparker.R.drawable.icon_arrow_back
    const val homeIndicator = pl.selvario.tez.vipparker.R.drawable.icon_arrow_back
    const val locationIcon = pl.selvario.tez.vipparker.R.drawable.ic_detail_location
    const val tipIcon = pl.selvario.tez.vipparker.R.drawable.ic_detail_tip
}
