/*
 * Exposes the card input width dimension resource id as a constant.
 */
package app.styles

object Dimens {
    const val cardInputWidth = pl.selvario.tez.vipparker.R.dimen.card_input_width
}
