/*
 * Gives a short name to the refresh indicator colour id.
 */
package res

/**
 * Colour resources used by the custom widgets.
 */
object Colors {
    const val refreshIndicator = pl.selvario.tez.vipparker.R.color.refresh_indicator
}
